/*
 * Wraps order-booking cart operations around a DatabaseHandler. Each call is scoped to one
 * selected customer or other party, taken from the map, and to the logged-in user and company,
 * read from SharedPreferences. Add, update and delete calls hand a variant model to the database.
 * Most of them then re-query the cart list for a category and return its size as a count. Rows are
 * keyed to cust_id when the selected type is "customer" and to sup_id otherwise.
 * funAddCloneOrderProduct loads an existing order's products and their sub-dealer entries back
 * into the cart.
 */
package com.fenratec.salestrendz.orderbooking;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.orderbooking.model.Model_Add_Cart;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class ProductCardClass{

    /**
     * The selected_* values and selectUserName come from the map. user_id and comp_id are
     * preference strings that default to an empty string and are parsed to int where used, so an
     * empty or missing value throws NumberFormatException at that point.
     */
    private String selected_user_id,user_id,comp_id,selected_user_type,selectUserName;
    /**
     * Read once at construction; it is -1 when the preference is absent.
     */
    private final int org_id;
    DatabaseHandler db;
    SharedPreferences mPRefs;
    Context mcontext;
    HashMap<String, String> map;


    /**
     * The map must hold user_type, because most methods call equalsIgnoreCase on it or pass it to
     * queries. user_id must parse as an int wherever cart rows or product queries are built.
     */
    public ProductCardClass(Context mcontext,SharedPreferences prefs,DatabaseHandler databaseHandler, HashMap<String, String> map) {
        this.mPRefs = prefs;
        this.db = databaseHandler;
        this.mcontext = mcontext;
        this.map = map;
        this.selectUserName = map.get("user_name");
        this.selected_user_id = map.get("user_id");
        this.selected_user_type = map.get("user_type");
        this.user_id = mPRefs.getString("USER_ID","");
        this.comp_id = mPRefs.getString("COMPANY_ID","");
        this.org_id = mPRefs.getInt("ORGANISATION_ID",-1);
    }

    /**
     * Delegates to fungetAllProduct, so it returns the database's product list for the selected
     * party and company.
     */
    public List<Model_OW_PRODUCT> getSelectProductJsonArrayList() {
        return fungetAllProduct();
    }

    /**
     * Deletes by the given id and the selected user type, then re-reads the cart list with the
     * same id and returns its size, so 0 means nothing is left for it. The delete count is only
     * printed.
     */
    public int funEmptyCart(int productid){
        int ret = db.delete_OW_ProductCard_by_cust_id(productid,selected_user_type);
        System.out.println("Deleted Return Type "+String.valueOf(ret));
        List<Model_Add_Cart> list = db.getOrderCartrList(         selected_user_type,productid);
        System.out.println("Deleted Return Type "+String.valueOf(list.size()));
        return list.size();
    }

    /**
     * Removes one sub-dealer cart entry identified by cart, product and variant ids plus the
     * parsed category. Unlike the variant delete below, it returns nothing.
     */
    public  void funDeletedSubDealerCard(Model_OW_Product_Variants model_ow_product_variants,String prodcatid) {
        int ret = db.delete_OW_DealerCartIteam(model_ow_product_variants.getCart_id(),model_ow_product_variants.getProduct_id(),model_ow_product_variants.getProduct_variant_id(),Integer.parseInt(prodcatid));
        System.out.println("Deleted Return Type "+String.valueOf(ret));

    }

    /**
     * Returns the number of cart rows still listed for the category. A non-numeric prodcatid
     * throws NumberFormatException before anything is deleted.
     */
    public  int  funDeletedvariantCard(Model_OW_Product_Variants model_ow_product_variants, String prodcatid) {
        int ret = db.delete_OW_ProductCardItem(model_ow_product_variants.getCart_id(),model_ow_product_variants.getProduct_id(),model_ow_product_variants.getProduct_variant_id(),Integer.parseInt(prodcatid));
        System.out.println("Deleted Return Type "+String.valueOf(ret));
        List<Model_Add_Cart> list = db.getOrderCartrList(         selected_user_type,Integer.parseInt(prodcatid));
        System.out.println("Deleted Return Type "+String.valueOf(list.size()));
        return list.size();
    }

    /**
     * Returns 1 when the database result is anything but -1 and 0 otherwise, and shows a toast
     * only in the failure case.
     */
    public  int   UpdateRecordsSubDealer(Model_OW_Product_Variants model_ow_product_variants) {
        int ret = db.update_Add_toCart_SubDealer(model_ow_product_variants);
        System.out.println("Update Count Return The Values   "+String.valueOf(ret));
        if(ret!=-1)
        {
            return 1;
        }
        else
        {
            Toast.makeText(mcontext,"Something went wrong with product add",Toast.LENGTH_SHORT).show();
            return 0;
        }
    }

    public  int   UpdateRecords(Model_OW_Product_Variants model_ow_product_variants, Model_OW_PRODUCT model_ow_product) {
       // Only a selected variant with a non-null, non-zero selling price and a non-zero quantity
       // is written. For example, qty 0 or price 0 skips the database and returns 0 without a
       // toast, so the return value alone does not tell this apart from a failed update.
       if(model_ow_product_variants.getSelect()!=null&&model_ow_product_variants.getSelect()&&model_ow_product_variants.getSelect_selling_price()!=null&&model_ow_product_variants.getSelect_qty()!=0&&model_ow_product_variants.getSelect_selling_price()!=0)
        {
            int ret = db.update_Add_toCart(model_ow_product_variants);
            System.out.println("Update Count Return The Values   "+String.valueOf(ret));
            if(ret!=-1)
            {
                return 1;
            }
            else
            {
                Toast.makeText(mcontext,"Something went wrong with product add",Toast.LENGTH_SHORT).show();
                return 0;
            }
        }
        else
        {
            System.out.print("Values not Update select should 0 ");
            return 0;
        }
    }

    /**
     * Both id checks pass the variant id straight to the database and return its Boolean
     * unchanged.
     */
    public Boolean funCheckCardID(long variant_id){
         return db.CheckIdAvailableProductCart(variant_id);
    }

    public Boolean funCheckSUbDealerCardID(long variant_id){
        return db.CheckIdAvailableSubDealerID(variant_id);
    }

    /**
     * pos is passed through to the size query together with the selected user type.
     */
    public int funGetTotalCartList(int pos){
        return db.getCartListSize(selected_user_type,pos);
    }

    public List<Model_Add_Cart> funALLGetCardList(String pos) {
        int Uid=0;
        if(selected_user_type.equalsIgnoreCase("customer"))
            Uid = Integer.parseInt(selected_user_id);
        else
            Uid = Integer.parseInt(selected_user_id);
        // A null pos is read as "0"; any other value must parse as an int.
        List<Model_Add_Cart> arrayList = db.getOrderCartrList(selected_user_type,Integer.parseInt(pos== null ?"0":pos));

        System.out.println("GetCardList function Return Type Size   "+String.valueOf(arrayList.size()));
        return arrayList;
    }

    public List<Model_OW_PRODUCT> fungetAllProduct() {
        int Uid=0;
        // Both branches parse selected_user_id, so the id passed on is the same whatever the type,
        // while the type itself still goes to the query.
        if(selected_user_type.equalsIgnoreCase("customer"))
            Uid = Integer.parseInt(selected_user_id);
        else
            Uid = Integer.parseInt(selected_user_id);
        return db.getAllCartProductList(selected_user_type,Uid,Integer.parseInt(comp_id));
    }

    /**
     * When the variant is selected, it is inserted as a new cart row and the resulting cart count
     * for b is returned. When it is not selected, nothing is written and the current count is
     * returned. getSelect() is unboxed directly, so a null flag throws NullPointerException.
     */
    public  int funAddvariantCard(Model_OW_Product_Variants model_ow_product_variants, String b) {
        int store_value = 0;
        if(model_ow_product_variants.getSelect()) {
            List<Model_Add_Cart> modelAddCartList = new ArrayList<>();
            Model_Add_Cart model_add_cart = new Model_Add_Cart();

            model_add_cart.setComp_id(model_ow_product_variants.getComp_id());
            model_add_cart.setOrg_id(model_ow_product_variants.getOrg_id());
            model_add_cart.setProduct_id(model_ow_product_variants.getProduct_id());
            model_add_cart.setVariant_id(model_ow_product_variants.getProduct_variant_id());
            // Pricing fields are copied from the first price list entry only. With no price list
            // they are left unset.
            if(model_ow_product_variants.getProduct_priceLists()!=null&&model_ow_product_variants.getProduct_priceLists().size()>0)
            {
                model_add_cart.setPp_mrp(model_ow_product_variants.getProduct_priceLists().get(0).getPp_mrp());
                model_add_cart.setSaved_amount(model_ow_product_variants.getProduct_priceLists().get(0).getSaved_amount());
                model_add_cart.setSaved_percentage(model_ow_product_variants.getProduct_priceLists().get(0).getSaved_percentage());
                model_add_cart.setPriceList_id(model_ow_product_variants.getProduct_priceLists().get(0).getPp_pricelist_id());
            }

            // Example: type "customer" with user_id "42" gives cust_id 42 and sup_id 0; any other
            // type gives sup_id 42 and cust_id 0.
            if(selected_user_type.equalsIgnoreCase("customer"))
            {
                model_add_cart.setCust_id(Integer.parseInt(selected_user_id));
                model_add_cart.setSup_id(0);
            }else{
                model_add_cart.setSup_id(Integer.parseInt(selected_user_id));
                model_add_cart.setCust_id(0);
            }

            model_add_cart.setUser_id(Integer.parseInt(user_id));
            model_add_cart.setQty(model_ow_product_variants.getSelect_qty());
            model_add_cart.setPrice(model_ow_product_variants.getSelect_selling_price());
            model_add_cart.setCase_qty(model_ow_product_variants.getSelect_cases());
            model_add_cart.setUnit(model_ow_product_variants.getSelect_unit());
            model_add_cart.setSelected(model_ow_product_variants.getSelect());
            model_add_cart.setSubDealerModelList(model_ow_product_variants.getSubDealerModelList());
            model_add_cart.setGst(model_ow_product_variants.getGst());
            modelAddCartList.add(model_add_cart);
            // A one-element list is passed. The returned value is stored as the variant's cart id
            // even when it is -1, which is the failure value tested next.
            long ret = db.add_OW_TO_CART(modelAddCartList);
            model_ow_product_variants.setCart_id(ret);
            System.out.println("Added Returnid   "+String.valueOf(model_ow_product_variants.getCart_id()));
            if(ret!=-1){
                List<Model_Add_Cart> list = db.getOrderCartrList(selected_user_type,Integer.parseInt(b));
                System.out.println("Added Return Type Size   "+String.valueOf(list.size()));
                store_value = list.size();
            }
           else
            {
                Toast.makeText(mcontext, "Product not add", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            List<Model_Add_Cart> list = db.getOrderCartrList(selected_user_type,Integer.parseInt(b));
            System.out.println("Added Return Type Size   "+String.valueOf(list.size()));
            store_value = list.size();
        }

        return store_value;

    }

    /**
     * For each product of an existing order, builds a cart row marked selected and as an order
     * edit, syncs its sub-dealer entries, then inserts or updates that row. pos is not used. A
     * failure raises a toast for that product but the loop goes on.
     */
    public void funAddCloneOrderProduct(OrderDetailModel orderDetailModel, int pos) {
        for (OrderDetailModel.OrderProductDetail orderDetailModel1 : orderDetailModel.getProductModels()) {
            List<Model_Add_Cart> modelAddCartList = new ArrayList<>();
            Model_Add_Cart model_add_cart = new Model_Add_Cart();


            model_add_cart.setComp_id(Integer.parseInt(comp_id));
            model_add_cart.setOrg_id(org_id);
            // The order detail's prod_id is treated as a variant id: it is stored as variant_id
            // and mapped to its product id through the database.
            model_add_cart.setProduct_id(db.getProductidFromVarinatId(orderDetailModel1.getProd_id()));

            model_add_cart.setVariant_id(orderDetailModel1.getProd_id());
            if(selected_user_type.equalsIgnoreCase("customer"))
            {
                model_add_cart.setCust_id(Integer.parseInt(selected_user_id));
                model_add_cart.setSup_id(0);
            }else{
                model_add_cart.setSup_id(Integer.parseInt(selected_user_id));
                model_add_cart.setCust_id(0);
            }

            model_add_cart.setOrder_id(orderDetailModel.getOrder_id());
            model_add_cart.setUser_id(Integer.parseInt(user_id));
            model_add_cart.setSelected(true);
            model_add_cart.setQty(orderDetailModel1.getQty());
            model_add_cart.setPrice(orderDetailModel1.getProd_price());
            model_add_cart.setPp_mrp(orderDetailModel1.getMrp());
            model_add_cart.setIs_order_edit(true);
            model_add_cart.setCase_qty(orderDetailModel1.getCases());
            model_add_cart.setUnit(orderDetailModel1.getUnits());
            model_add_cart.setPriceList_id(orderDetailModel.getPriceList_id());
            model_add_cart.setOrd_metadata_id(orderDetailModel1.getOrd_metadata_id());
            // The row is flagged as a sub-dealer row only when the order detail carries at least
            // one sub-dealer entry.
            model_add_cart.setIs_subDealer((orderDetailModel1.getSubDealerModelList()!=null&&orderDetailModel1.getSubDealerModelList().size()>0)?true:false);
            model_add_cart.setGst(orderDetailModel1.getGst());

            modelAddCartList.add(model_add_cart);
            if(orderDetailModel1!=null&&orderDetailModel1.getSubDealerModelList()!=null) {
                // Each sub-dealer entry is added when the database reports no match for that
                // customer, company, user, product and variant, and updated otherwise, so loading
                // the same order again updates instead of adding.
                for (SubDealerModel subDealerModel:orderDetailModel1.getSubDealerModelList()) {
                    boolean isSubAvailable = db.checksubDealerisAvailable(subDealerModel.getCust_id(),comp_id,user_id,subDealerModel.getProduct_id(),subDealerModel.getProduct_Variant_id(),false);
                    if(!isSubAvailable) {
                        db.addSubDealerOrder(subDealerModel.getCust_id(), subDealerModel.getPosition(), comp_id, subDealerModel.getDateTIme(), subDealerModel.getQty(), user_id, subDealerModel.getProduct_id(), subDealerModel.getProduct_Variant_id(), subDealerModel.getOrder_subdealer_id());
                    }else {
                        db.updateSubDealerOrder_OrderBy(subDealerModel.getCust_id(),subDealerModel.getPosition(),comp_id,subDealerModel.getDateTIme(),subDealerModel.getQty(),user_id,subDealerModel.getProduct_id(),subDealerModel.getProduct_Variant_id(),subDealerModel.getOrder_subdealer_id());
                    }
                }
            }
            long ret = 0;
            // The cart is checked by variant id alone. A variant not yet in the cart is inserted;
            // an existing one is updated from this order row.
            boolean iscardAvailable = db.CheckIdAvailableProductvariant_idCart(orderDetailModel1.getProd_id());
            if(!iscardAvailable) {
                ret = db.add_OW_TO_CART(modelAddCartList);
            }else{
                 ret = db.update_Add_toCart_from_cloneproduct(model_add_cart);
            }

            // Only -1 from either path counts as failure.
            if (ret == -1) {
                Toast.makeText(mcontext, "Somethings went wrong ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void addJsonArrayList(String s, int size) {

    }
}
