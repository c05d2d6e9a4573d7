/*
 * Connects SetActivity to SetActivity_impl. Building the presenter requests the list at once, and
 * onFinished puts the result into the activity's recyclerView through a new SetActivityAdapter.
 * Checkbox values can also be passed on to the interactor with this presenter's company id.
 */
package com.fenratec.salestrendz.visit_in_out.setActivity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import java.util.List;

public class SetActivity_Presenter implements SetActivity_Interface.Presenter
        , SetActivity_Interface.GetQuoteInteractor.OnFinishedListener,SetActivity_Interface.Presenter.onCheckBox
{
    SetActivity setActivity;
    SetActivity_impl setActivity_impl;
    String user_id;
    String comp_id;

    public SetActivity_Presenter(SetActivity setActivity, String user_id, String comp_id, SetActivity_impl setActivity_impl) {
        this.setActivity=setActivity;
        this.setActivity_impl=setActivity_impl;
        this.user_id=user_id;
        this.comp_id=comp_id;
        // Starts the load inside the constructor, with this presenter as the listener that
        // receives the list.
        setActivity_impl.getViewList(this,user_id,comp_id);
    }

    @Override
    public void onButtonClick() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onFinished(List<ModelSetActivity> listdata) {

        // A null list only shows a toast; an empty list still builds an adapter, which then shows
        // no rows.
        if (listdata!=null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(setActivity.getApplicationContext());
            setActivity.recyclerView.setLayoutManager(layoutManager);
            setActivity.recyclerView.setItemAnimator(new DefaultItemAnimator());
            SetActivityAdapter adapter = new SetActivityAdapter(setActivity,listdata,this,comp_id);
            setActivity.recyclerView.setAdapter(adapter);
        }else{
            Toast.makeText(setActivity,"No data from server",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String ononCheckBoxListener(String itemid, int position) {
        String recived=setActivity_impl.sendCheckBoxValues(comp_id,itemid,position);
        // Prints the interactor's reply to standard output and then returns it unchanged.
        System.out.println("response in Adapter check box###"+" "+recived);
        return recived;
    }
}
