package com.fenratec.salestrendz.Reciever;

import com.fenratec.salestrendz.model.RoutesModel;

import java.util.List;

/**
 * A list screen that the organisation screen hands the fresh list of routes to.
 */
public interface RouteListReciever {
    void listUpdate(List<RoutesModel> models);
}
