package com.fenratec.salestrendz.Reciever;

import com.fenratec.salestrendz.model.UserModel;

import java.util.List;

/**
 * A list screen that the organisation screen hands the fresh list of sales reps to.
 */
public interface SalesListReciever {
    void listUpdate(List<UserModel> models);
}
