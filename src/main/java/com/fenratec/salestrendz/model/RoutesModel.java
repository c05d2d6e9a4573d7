/*
 * Holds route data as mutable fields with paired getters and setters, plus static nested classes,
 * each grouping some mix of route, user, customer and supplier ids with names, counts, pictures
 * and selection flags. No method here computes, checks or converts anything: every setter stores
 * its argument as given, and every getter returns the stored value. All numbers and flags
 * therefore come from whoever fills the object. Each type relies on Java's implicit no-argument
 * constructor, so an object starts with zero ints, false flags and null strings and lists until
 * its setters run. The nested classes are static, so they are created without an outer instance
 * and share no state with it.
 */
package com.fenratec.salestrendz.model;

import java.util.List;

/**
 * No setter updates any other field. For example, setting total_price to 500 leaves
 * daily_total_price, weekly_total_price and the other period totals at whatever they held before.
 */
public class RoutesModel {

    /**
     * Kept as a String, so the text comes back exactly as it was set; no date parsing, format
     * check or time zone handling happens in this class.
     */
    private String add_dt;
    /**
     * This name text is stored apart from the numeric route_status and nothing keeps the two in
     * step, so setting route_status to 2 leaves status_name unchanged.
     */
    private String status_name;
    private int org_id;
    private String org_name;
    private int route_id;
    private String route_name;
    private int route_status;
    /**
     * A whole-number int. A caller holding a fractional amount has to round or scale it before
     * calling setAmount, and values beyond the int range cannot be held.
     */
    private int amount;
    /**
     * A plain int behind getOrder and setOrder, separate from total_order_count and the per-period
     * order counters below.
     */
    private int order;
    /**
     * The accessors are setRouteEnable and isRouteEnable, so under JavaBeans naming the boolean
     * property is routeEnable, not isRouteEnable. The flag starts false.
     */
    private boolean isRouteEnable;
    /**
     * The setter and getter pass the same List reference through, so adding to the list returned
     * by getSalesman_list changes what this object holds. It stays null until set.
     */
    private List<String> salesman_list;
    private int visit;
    /**
     * Two customer lists are held side by side, and setting one never touches the other. A caller
     * that needs them to agree must set both.
     */
    private List<String> cust_list;
    private List<String> cust_list_route;
    /**
     * visit_count and visit are separate ints with separate accessors, so updating one leaves the
     * other unchanged.
     */
    private int visit_count;
    private String route_notes;
    /**
     * The totals and the daily and weekly breakdowns are independent ints. Nothing here sums daily
     * values into weekly ones or weekly values into the totals, so each must be set from its own
     * source.
     */
    private int total_order_count;
    private int total_price;
    private int daily_visit_count;
    private int daily_order_count;
    private int daily_total_price;
    private int weekly_visit_count;
    private int weekly_order_count;
    private int weekly_total_price;

    /**
     * The field name is capitalized, so setSelected can assign to it without this: its lowercase
     * parameter selected does not shadow the field.
     */
    private boolean Selected;

    public String getRoute_notes() {
        return route_notes;
    }

    public void setRoute_notes(String route_notes) {
        this.route_notes = route_notes;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through the returned list are seen
     * by this object.
     */
    public List<String> getCust_list_route() {
        return cust_list_route;
    }

    /**
     * Stores the caller's List reference as is, so later edits the caller makes to that list show
     * up through getCust_list_route.
     */
    public void setCust_list_route(List<String> cust_list_route) {
        this.cust_list_route = cust_list_route;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public int getTotal_order_count() {
        return total_order_count;
    }

    public void setTotal_order_count(int total_order_count) {
        this.total_order_count = total_order_count;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public int getDaily_visit_count() {
        return daily_visit_count;
    }

    public void setDaily_visit_count(int daily_visit_count) {
        this.daily_visit_count = daily_visit_count;
    }

    public int getDaily_order_count() {
        return daily_order_count;
    }

    public void setDaily_order_count(int daily_order_count) {
        this.daily_order_count = daily_order_count;
    }

    public int getDaily_total_price() {
        return daily_total_price;
    }

    public void setDaily_total_price(int daily_total_price) {
        this.daily_total_price = daily_total_price;
    }

    public int getWeekly_visit_count() {
        return weekly_visit_count;
    }

    public void setWeekly_visit_count(int weekly_visit_count) {
        this.weekly_visit_count = weekly_visit_count;
    }

    public int getWeekly_order_count() {
        return weekly_order_count;
    }

    public void setWeekly_order_count(int weekly_order_count) {
        this.weekly_order_count = weekly_order_count;
    }

    public int getWeekly_total_price() {
        return weekly_total_price;
    }

    public void setWeekly_total_price(int weekly_total_price) {
        this.weekly_total_price = weekly_total_price;
    }

    /**
     * These accessors use the monthly and yearly fields declared lower in the class body. Java
     * resolves fields across the whole class, so declaration order does not matter here.
     */
    public int getMonthly_visit_count() {
        return monthly_visit_count;
    }

    public void setMonthly_visit_count(int monthly_visit_count) {
        this.monthly_visit_count = monthly_visit_count;
    }

    public int getMonthly_order_count() {
        return monthly_order_count;
    }

    public void setMonthly_order_count(int monthly_order_count) {
        this.monthly_order_count = monthly_order_count;
    }

    public int getMonthly_total_price() {
        return monthly_total_price;
    }

    public void setMonthly_total_price(int monthly_total_price) {
        this.monthly_total_price = monthly_total_price;
    }

    public int getYearly_visit_count() {
        return yearly_visit_count;
    }

    public void setYearly_visit_count(int yearly_visit_count) {
        this.yearly_visit_count = yearly_visit_count;
    }

    public int getYearly_order_count() {
        return yearly_order_count;
    }

    public void setYearly_order_count(int yearly_order_count) {
        this.yearly_order_count = yearly_order_count;
    }

    public int getYearly_total_price() {
        return yearly_total_price;
    }

    public void setYearly_total_price(int yearly_total_price) {
        this.yearly_total_price = yearly_total_price;
    }

    /**
     * Declared after their accessors. Like the other counters, these start at 0 and change only
     * through their setters.
     */
    private int monthly_visit_count;

    private int monthly_order_count;
    private int monthly_total_price;

    private int yearly_visit_count;

    private int yearly_order_count;
    private int yearly_total_price;

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public void setRoute_status(int route_status) {
        this.route_status = route_status;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setOrder(int order) {
        this.order = order;
    }



    public void setVisit(int visit) {
        this.visit = visit;
    }

    public void setCust_list(List<String> cust_list) {
        this.cust_list = cust_list;
    }

    /**
     * The setter name drops the is prefix of the field. Passing false turns the flag off again,
     * since no separate reset exists.
     */
    public void setRouteEnable(boolean isRouteEnable) {
        this.isRouteEnable = isRouteEnable;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public String getStatus_name() {
        return status_name;
    }

    public int getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public int getRoute_id() {
        return route_id;
    }

    public String getRoute_name() {
        return route_name;
    }

    public int getRoute_status() {
        return route_status;
    }

    public int getAmount() {
        return amount;
    }

    public int getOrder() {
        return order;
    }

    public boolean isRouteEnable() {
        return isRouteEnable;
    }

    public int getVisit() {
        return visit;
    }

    /**
     * Returns the reference setCust_list stored, or null if it was never set, so callers iterating
     * it should check for null first.
     */
    public List<String> getCust_list() {
        return cust_list;
    }
    public List<String> getSalesman_list() {
        return salesman_list;
    }
    /**
     * Accepts null, which getSalesman_list then returns unchanged.
     */
    public void setSalesman_list(List<String> salesman_list) {
        this.salesman_list = salesman_list;
    }

    /**
     * Fields here are package-private, so code in the same package can read or write them directly
     * and skip the accessors. Code in other packages can only use the accessors.
     */
    public static class Routelst {
        int org_id;
        int route_id;
        String route_name;

        /**
         * cust_count, route_count and salesman_count are separate ints, each set on its own. None
         * is derived from a list or from the others.
         */
        int cust_count;
        int route_count;

        int user_id;
        String user_fname;
        /**
         * Starts false and changes only through setSelected or direct package access. It is not
         * tied to the outer class's Selected.
         */
        boolean selected;
        int route_user_list_id;
        String user_profile_pic;
        int salesman_count;

        public int getSalesman_count() {
            return salesman_count;
        }

        public void setSalesman_count(int salesman_count) {
            this.salesman_count = salesman_count;
        }

        public String getUser_profile_pic() {
            return user_profile_pic;
        }

        public void setUser_profile_pic(String user_profile_pic) {
            this.user_profile_pic = user_profile_pic;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getRoute_user_list_id() {
            return route_user_list_id;
        }

        public void setRoute_user_list_id(int route_user_list_id) {
            this.route_user_list_id = route_user_list_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_fname() {
            return user_fname;
        }

        public void setUser_fname(String user_fname) {
            this.user_fname = user_fname;
        }

        public int getRoute_count() {
            return route_count;
        }

        public void setRoute_count(int route_count) {
            this.route_count = route_count;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getRoute_id() {
            return route_id;
        }

        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public int getCust_count() {
            return cust_count;
        }

        public void setCust_count(int cust_count) {
            this.cust_count = cust_count;
        }


    }

    /**
     * Unlike most sibling nested classes, selected is private here, so even same-package code must
     * use isSelected and setSelected for it, while the other fields stay directly reachable.
     */
    public static class Assignsalesreplst {
        int org_id;

        int route_id;

        int user_id;
        String user_fname;
        private boolean selected;
        String user_profile_pic;
        int route_count;

        int customer_count;
        int sup_id;
        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getSup_id() {
            return sup_id;
        }

        public void setSup_id(int sup_id) {
            this.sup_id = sup_id;
        }

        /**
         * The accessors for cust_id come before the field is declared, which Java permits within a
         * class body.
         */
        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        int cust_id;
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getRoute_id() {
            return route_id;
        }

        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_fname() {
            return user_fname;
        }

        public void setUser_fname(String user_fname) {
            this.user_fname = user_fname;
        }

        public String getUser_profile_pic() {
            return user_profile_pic;
        }

        public void setUser_profile_pic(String user_profile_pic) {
            this.user_profile_pic = user_profile_pic;
        }

        public int getRoute_count() {
            return route_count;
        }

        public void setRoute_count(int route_count) {
            this.route_count = route_count;
        }

        public int getCustomer_count() {
            return customer_count;
        }

        public void setCustomer_count(int customer_count) {
            this.customer_count = customer_count;
        }


    }

    /**
     * Route, customer and supplier fields sit in one object, and each group is filled
     * independently. An instance given only route data reads 0 and null for its customer and
     * supplier fields.
     */
    public static class Unassignroutelst {
        int org_id;
        int route_id;
        String route_name;
        /**
         * Stored text, not derived: after setRoute_name with Alpha, getFirst_letter still returns
         * null until setFirst_letter is called. Callers must keep the two consistent.
         */
        String first_letter;
        int cust_count;
        int salesman_count;
        boolean selected;

        int cust_id;

        int sup_id;

        String cust_name;
        String sup_name;

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public int getSup_id() {
            return sup_id;
        }

        public void setSup_id(int sup_id) {
            this.sup_id = sup_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public String getCust_pic() {
            return cust_pic;
        }

        public void setCust_pic(String cust_pic) {
            this.cust_pic = cust_pic;
        }

        public String getSup_pic() {
            return sup_pic;
        }

        public void setSup_pic(String sup_pic) {
            this.sup_pic = sup_pic;
        }

        /**
         * cust_pic and sup_pic are declared below their accessors and stay null until set.
         */
        String cust_pic;
        String sup_pic;

        public int getSalesman_count() {
            return salesman_count;
        }

        public void setSalesman_count(int salesman_count) {
            this.salesman_count = salesman_count;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getRoute_id() {
            return route_id;
        }

        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }


        public String getFirst_letter() {
            return first_letter;
        }

        public void setFirst_letter(String first_letter) {
            this.first_letter = first_letter;
        }

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public int getCust_count() {
            return cust_count;
        }

        public void setCust_count(int cust_count) {
            this.cust_count = cust_count;
        }
    }

    /**
     * Has the same user and count fields as Assignsalesreplst but no route_id, sup_id or cust_id.
     * Here too, selected is private.
     */
    public static class Unassignsalesreplst {
        int org_id;


        int user_id;
        String user_fname;
        private boolean selected;
        String user_profile_pic;
        int route_count;
        int customer_count;



        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_fname() {
            return user_fname;
        }

        public void setUser_fname(String user_fname) {
            this.user_fname = user_fname;
        }

        public String getUser_profile_pic() {
            return user_profile_pic;
        }

        public void setUser_profile_pic(String user_profile_pic) {
            this.user_profile_pic = user_profile_pic;
        }

        public int getRoute_count() {
            return route_count;
        }

        public void setRoute_count(int route_count) {
            this.route_count = route_count;
    }

        public int getCustomer_count() {
            return customer_count;
        }

        public void setCustomer_count(int customer_count) {
            this.customer_count = customer_count;
        }


}

    /**
     * Has no selected flag, unlike Unassignroutelst and Unassignsalesreplst, so selection cannot
     * be recorded on these objects.
     */
    public static class Unassigncustomerlst {
        int org_id;
        int cust_id;
        String cust_name;
        /**
         * As elsewhere in this model, first_letter is set on its own and is not computed from
         * cust_name.
         */
        String first_letter;
        int salesman_count;

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public String getFirst_letter() {
            return first_letter;
        }

        public void setFirst_letter(String first_letter) {
            this.first_letter = first_letter;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public int getSalesman_count() {
            return salesman_count;
        }

        public void setSalesman_count(int salesman_count) {
            this.salesman_count = salesman_count;
        }



    }

    /**
     * Has no selected flag. route_id and route_name sit beside cust_id, and salesman_count is
     * declared after its accessors.
     */
    public static class Customerlst {
        int org_id;
        int route_id;
        int cust_id;
        String cust_name;

        String route_name;
        String cust_pic;

        public String getCust_pic() {
            return cust_pic;
        }

        public void setCust_pic(String cust_pic) {
            this.cust_pic = cust_pic;
        }

        public int getRoute_id() {
            return route_id;
        }

        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public int getSalesman_count() {
            return salesman_count;
        }

        public void setSalesman_count(int salesman_count) {
            this.salesman_count = salesman_count;
        }

        int salesman_count;


    }
    /**
     * Same shape as Customerlst.
     */
    public static class DefaultCustomerlst {
        /**
         * Sharing the shape gives no type link: neither class inherits from the other, so turning
         * one into the other means copying each field by hand.
         */
        int org_id;
        int route_id;
        int cust_id;
        String cust_name;

        String route_name;
        String cust_pic;

        public String getCust_pic() {
            return cust_pic;
        }

        public void setCust_pic(String cust_pic) {
            this.cust_pic = cust_pic;
        }

        public int getRoute_id() {
            return route_id;
        }

        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public int getSalesman_count() {
            return salesman_count;
        }

        public void setSalesman_count(int salesman_count) {
            this.salesman_count = salesman_count;
        }

        int salesman_count;


    }
    /**
     * Carries cust_count, salesman_count and a user_id together. user_id and first_letter are
     * declared beneath their accessors and start as 0 and null.
     */
    public static class Supplierlst {
        int org_id;
        int sup_id;

        String sup_name;
        String sup_pic;

        public String getSup_pic() {
            return sup_pic;
        }

        public void setSup_pic(String sup_pic) {
            this.sup_pic = sup_pic;
        }

        public int getCust_count() {
            return cust_count;
        }

        public void setCust_count(int cust_count) {
            this.cust_count = cust_count;
        }

        int cust_count;


        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getSalesman_count() {
            return salesman_count;
        }

        public void setSalesman_count(int salesman_count) {
            this.salesman_count = salesman_count;
        }

        int salesman_count;



        public int getSup_id() {
            return sup_id;
        }

        public void setSup_id(int sup_id) {
            this.sup_id = sup_id;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        int user_id;

        public String getFirst_letter() {
            return first_letter;
        }

        public void setFirst_letter(String first_letter) {
            this.first_letter = first_letter;
        }

        String first_letter;

    }

    /**
     * Holds only sup_id, sup_name and first_letter, with no org_id, so these objects carry no
     * organisation to filter on.
     */
    public static class Unassignsupplierlst {
        int sup_id;
        String first_letter;
        String sup_name;

        public int getSup_id() {
            return sup_id;
        }

        public void setSup_id(int sup_id) {
            this.sup_id = sup_id;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public String getFirst_letter() {
            return first_letter;
        }

        public void setFirst_letter(String first_letter) {
            this.first_letter = first_letter;
        }
        }
    /**
     * Combines customer, customer-type and route fields with a selected flag, all package-private.
     */
    public static class Custs_on_unassign_routes {
        int cust_id;
        String cust_name;
        int org_id;
        int route_id;
        /**
         * cust_status and cust_type_id are raw ints. No mapping to text happens here, and
         * cust_type_name is set on its own.
         */
        int cust_status;
        int cust_type_id;
        String cust_type_name;
        String route_name;
        int salesman_count;
        String first_letter;
        boolean selected;
        /**
         * A single String, not a List, so any splitting into several items is left to callers.
         */
        String cust_pic_lst;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getFirst_letter() {
            return first_letter;
        }

        public void setFirst_letter(String first_letter) {
            this.first_letter = first_letter;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public String getCust_pic_lst() {
            return cust_pic_lst;
        }

        public void setCust_pic_lst(String cust_pic_lst) {
            this.cust_pic_lst = cust_pic_lst;
        }

        public int getRoute_id() {
            return route_id;
        }

        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }

        public int getCust_status() {
            return cust_status;
        }

        public void setCust_status(int cust_status) {
            this.cust_status = cust_status;
        }

        public int getCust_type_id() {
            return cust_type_id;
        }

        public void setCust_type_id(int cust_type_id) {
            this.cust_type_id = cust_type_id;
        }

        public String getCust_type_name() {
            return cust_type_name;
        }

        public void setCust_type_name(String cust_type_name) {
            this.cust_type_name = cust_type_name;
        }

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public int getSalesman_count() {
            return salesman_count;
        }

        public void setSalesman_count(int salesman_count) {
            this.salesman_count = salesman_count;
        }
    }


    /**
     * Has the same fields as Custs_on_unassign_routes but no shared supertype, so code handling
     * both must treat them as distinct types. Here cust_type_id and cust_type_name are declared
     * further down.
     */
    public static class Custs_not_on_unassign_routes {
        int cust_id;
        String cust_name;
        int org_id;

        int route_id;
        int cust_status;
        String route_name;
        int salesman_count;
        String first_letter;
        boolean selected;
        String cust_pic_lst;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getCust_id() {
            return cust_id;
        }

        public void setCust_id(int cust_id) {
            this.cust_id = cust_id;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getFirst_letter() {
            return first_letter;
        }

        public void setFirst_letter(String first_letter) {
            this.first_letter = first_letter;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public String getCust_pic_lst() {
            return cust_pic_lst;
        }

        public void setCust_pic_lst(String cust_pic_lst) {
            this.cust_pic_lst = cust_pic_lst;
        }

        public int getRoute_id() {
            return route_id;
        }

        public void setRoute_id(int route_id) {
            this.route_id = route_id;
        }

        public int getCust_status() {
            return cust_status;
        }

        public void setCust_status(int cust_status) {
            this.cust_status = cust_status;
        }

        int cust_type_id;
        String cust_type_name;
        public int getCust_type_id() {
            return cust_type_id;
        }

        public void setCust_type_id(int cust_type_id) {
            this.cust_type_id = cust_type_id;
        }

        public String getCust_type_name() {
            return cust_type_name;
        }

        public void setCust_type_name(String cust_type_name) {
            this.cust_type_name = cust_type_name;
        }

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public int getSalesman_count() {
            return salesman_count;
        }

        public void setSalesman_count(int salesman_count) {
            this.salesman_count = salesman_count;
        }
    }



}
