package com.fenratec.salestrendz.Fragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.fenratec.salestrendz.model.VisitSubActivititModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that builds visit models from server JSON, refreshes on swipe, and receives click
 * callbacks from both the customer and supplier visit adapters.
 */
public class ManagerActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick,
                                                                        VisitDetailsSupplierAdapter.onClick {

    /**
     * Fills the supplier sub-activities of a visit from "sub_activities". If the key is missing,
     * is another type, is an empty array, or is an object holding "activity_id", the setter and
     * subActivityLocalDB are never called and the model keeps its earlier value.
     */
    private void parsingSupplier_SubActivity (JSONObject jsonObject1, VisitModel visitModel ) throws JSONException {

        GsonBuilder gsonBuilderSupplier = new GsonBuilder();
        // Gson parses Date fields in this pattern, 12-hour with an AM/PM marker, e.g. "3/7/24
        // 02:05 PM". A 24-hour value such as "14:05" does not fit hh with a.
        gsonBuilderSupplier.setDateFormat("M/d/yy hh:mm a");

        Gson gsonSupplier = gsonBuilderSupplier.create();

        @SuppressWarnings("unchecked")
        List<SupplierVisitSubActivititModel> suplliperSubactiveModls;

        if (jsonObject1.has("sub_activities") && jsonObject1.get("sub_activities") instanceof JSONArray &&
                jsonObject1.getJSONArray("sub_activities").length() != 0) {
            // Only element 0 is inspected. The block runs when it is not an array, or when it is a
            // non-empty array; a leading empty array like [[]] leaves the model untouched.
            if (!(jsonObject1.getJSONArray("sub_activities").get(0) instanceof JSONArray) || (jsonObject1.getJSONArray("sub_activities").get(0) instanceof JSONArray &&
                    jsonObject1.getJSONArray("sub_activities").getJSONArray(0).length() != 0)) {

                // Arrays.asList gives a fixed-size list, so callers of the getter cannot add or
                // remove entries.
                suplliperSubactiveModls = Arrays.asList(gsonSupplier.fromJson(jsonObject1.getJSONArray("sub_activities").toString(), SupplierVisitSubActivititModel[].class));
                visitModel.setSuplliper_sub_activities(suplliperSubactiveModls);


                // The local store gets the raw JSON array, not the parsed models.
                subActivityLocalDB(jsonObject1.getJSONArray("sub_activities"));

                System.out.println("SubActivity Size###InParsing  " + suplliperSubactiveModls.size());

            }
        }

        // A single sub-activity arrives as an object rather than an array
        else if (jsonObject1.has("sub_activities") && jsonObject1.get("sub_activities") instanceof JSONObject && !jsonObject1.getJSONObject("sub_activities").has("activity_id")) {

            // A mutable ArrayList here, unlike the fixed-size list from the array branch.
            suplliperSubactiveModls = new ArrayList<>();

            suplliperSubactiveModls.add(gsonSupplier.fromJson(jsonObject1.getJSONObject("sub_activities").toString(), SupplierVisitSubActivititModel.class));
            visitModel.setSuplliper_sub_activities(suplliperSubactiveModls);

            // Wrapping the lone object gives subActivityLocalDB the same array shape as the array
            // branch.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject1.getJSONObject("sub_activities"));

            subActivityLocalDB(jsonArray);


            System.out.println("SubActivitySuppiler Size###ObjectParsing  " + suplliperSubactiveModls.size());
        }

    }

    /**
     * Same rules as the supplier parser, but maps entries to VisitSubActivititModel and stores
     * them through setSub_activities.
     */
    private void parsingCust_SubActivity (JSONObject jsonObject1, VisitModel visitModel ) throws JSONException {

        GsonBuilder gsonBuilderSupplier = new GsonBuilder();
        gsonBuilderSupplier.setDateFormat("M/d/yy hh:mm a");

        Gson gsonSupplier = gsonBuilderSupplier.create();

        @SuppressWarnings("unchecked")
        List<VisitSubActivititModel> custSubactiveModles;

        if (jsonObject1.has("sub_activities") && jsonObject1.get("sub_activities") instanceof JSONArray &&
                jsonObject1.getJSONArray("sub_activities").length() != 0) {
            if (!(jsonObject1.getJSONArray("sub_activities").get(0) instanceof JSONArray) || (jsonObject1.getJSONArray("sub_activities").get(0) instanceof JSONArray &&
                    jsonObject1.getJSONArray("sub_activities").getJSONArray(0).length() != 0)) {

                custSubactiveModles = new ArrayList<>();
                // Replaces the ArrayList created just above, so the stored list is fixed-size.
                custSubactiveModles = Arrays.asList(gsonSupplier.fromJson(jsonObject1.getJSONArray("sub_activities").toString(), VisitSubActivititModel[].class));
                visitModel.setSub_activities(custSubactiveModles);

                subActivityLocalDB(jsonObject1.getJSONArray("sub_activities"));

                System.out.println("SubActivity objectSize###  " + custSubactiveModles.size());

            }
        }

        else if (jsonObject1.has("sub_activities") && jsonObject1.get("sub_activities") instanceof JSONObject && !jsonObject1.getJSONObject("sub_activities").has("activity_id")) {

            custSubactiveModles = new ArrayList<>();

            custSubactiveModles.add(gsonSupplier.fromJson(jsonObject1.getJSONObject("sub_activities").toString(), VisitSubActivititModel.class));
            visitModel.setSub_activities(custSubactiveModles);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject1.getJSONObject("sub_activities"));

            subActivityLocalDB(jsonArray);

            System.out.println("SubActivity EEESize###  " + custSubactiveModles.size());

        }

    }

    /**
     * Remote-visit version of the supplier parser: same type checks and empty-array skips, writing
     * to setSuppliersub_activities on the RemoteVisitModel.
     */
    private void parsingRemoteSupplier_SubActivity (JSONObject jsonObject, RemoteVisitModel remoteVisitModel) throws JSONException {

        GsonBuilder gsonBuilderSupplier = new GsonBuilder();
        gsonBuilderSupplier.setDateFormat("M/d/yy hh:mm a");

        Gson gsonSupplier = gsonBuilderSupplier.create();

        @SuppressWarnings("unchecked")
        List<SupplierVisitSubActivititModel> suplliperSubactiveModles;

        if (jsonObject.has("sub_activities") && jsonObject.get("sub_activities") instanceof JSONArray &&
                jsonObject.getJSONArray("sub_activities").length() != 0) {
            if (!(jsonObject.getJSONArray("sub_activities").get(0) instanceof JSONArray) || (jsonObject.getJSONArray("sub_activities").get(0) instanceof JSONArray &&
                    jsonObject.getJSONArray("sub_activities").getJSONArray(0).length() != 0)) {

                suplliperSubactiveModles = new ArrayList<>();
                suplliperSubactiveModles = Arrays.asList(gsonSupplier.fromJson(jsonObject.getJSONArray("sub_activities").toString(), SupplierVisitSubActivititModel[].class));
                remoteVisitModel.setSuppliersub_activities(suplliperSubactiveModles);

                subActivityLocalDB(jsonObject.getJSONArray("sub_activities"));

                System.out.println("SubActivityRemote Supllier Size###  " + suplliperSubactiveModles.size());

            }
        }

        else if (jsonObject.has("sub_activities") && jsonObject.get("sub_activities") instanceof JSONObject && !jsonObject.getJSONObject("sub_activities").has("activity_id")) {

            suplliperSubactiveModles = new ArrayList<>();

            suplliperSubactiveModles.add(gsonSupplier.fromJson(jsonObject.getJSONObject("sub_activities").toString(), SupplierVisitSubActivititModel.class));
            remoteVisitModel.setSuppliersub_activities(suplliperSubactiveModles);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject.getJSONObject("sub_activities"));

            subActivityLocalDB(jsonArray);
            System.out.println("SubActivitySuppiler Size###  " + suplliperSubactiveModles.size());
        }
    }



    /**
     * Remote-visit version of the customer parser. Each call builds a new Gson with the same date
     * pattern as the other three parsers.
     */
    private void parsingRemoteCust_SubActivity ( JSONObject jsonObject, RemoteVisitModel remoteVisitModel ) throws JSONException {
        GsonBuilder gsonBuilderSupplier = new GsonBuilder();
        gsonBuilderSupplier.setDateFormat("M/d/yy hh:mm a");

        Gson gsonSupplier = gsonBuilderSupplier.create();

        @SuppressWarnings("unchecked")
        List<VisitSubActivititModel> custSubactiveModles;

        if (jsonObject.has("sub_activities") && jsonObject.get("sub_activities") instanceof JSONArray &&
                jsonObject.getJSONArray("sub_activities").length() != 0) {
            if (!(jsonObject.getJSONArray("sub_activities").get(0) instanceof JSONArray) || (jsonObject.getJSONArray("sub_activities").get(0) instanceof JSONArray &&
                    jsonObject.getJSONArray("sub_activities").getJSONArray(0).length() != 0)) {

                custSubactiveModles = new ArrayList<>();

                custSubactiveModles = Arrays.asList(gsonSupplier.fromJson(jsonObject.getJSONArray("sub_activities").toString(), VisitSubActivititModel[].class));
                remoteVisitModel.setSub_activities(custSubactiveModles);

                subActivityLocalDB(jsonObject.getJSONArray("sub_activities"));

                System.out.println("SubActivity Size###  " + custSubactiveModles.size());
            }
        }

        else if (jsonObject.has("sub_activities") && jsonObject.get("sub_activities") instanceof JSONObject && !jsonObject.getJSONObject("sub_activities").has("activity_id")) {

            custSubactiveModles = new ArrayList<>();

            custSubactiveModles.add(gsonSupplier.fromJson(jsonObject.getJSONObject("sub_activities").toString(), VisitSubActivititModel.class));
            remoteVisitModel.setSub_activities(custSubactiveModles);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject.getJSONObject("sub_activities"));

            subActivityLocalDB(jsonArray);


            System.out.println("SubActivity Size###  " + custSubactiveModles.size());

        }
    }


}
