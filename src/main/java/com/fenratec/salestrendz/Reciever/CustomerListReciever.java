package com.fenratec.salestrendz.Reciever;

import com.fenratec.salestrendz.model.CustomerModel;

import java.util.List;

/**
 * A list screen that the organisation screen hands the fresh list of customers to.
 */
public interface CustomerListReciever {
    void listUpdate(List<CustomerModel> models);
}
