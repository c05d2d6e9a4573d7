package com.fenratec.salestrendz.Reciever;

import com.fenratec.salestrendz.model.SupplierModel;

import java.util.List;

/**
 * A list screen that the organisation screen hands the fresh list of suppliers to.
 */
public interface SupplierListReciever {
    void listUpdate(List<SupplierModel> models);
}
