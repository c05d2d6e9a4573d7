/*
 * Declares the binding for the activity_diversion layout. It holds final references to the
 * toolbar, the back and right-title controls, the title text and a frame, plus one bindable
 * DiversionActivityViewModel. The static inflate and bind methods pass that layout id to
 * ViewDataBinding, using the default component unless one is given, and cast the result to this
 * type. A subclass supplies setListdata.
 */
package com.fenratec.salestrendz.databinding;

public abstract class ActivityDiversionBinding extends android.databinding.ViewDataBinding {
    /**
     * Returned unchanged by getListdata; it stays null until an implementation of setListdata
     * writes it.
     */
    @android.databinding.Bindable
    protected com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel mListdata;
    public final android.widget.ImageView btnback;
    public final android.widget.ImageButton btnrighttitle;
    public final android.widget.FrameLayout frameDiversion;
    public final android.widget.TextView ivicon;
    public final android.widget.LinearLayout llRightTitle;
    public final android.support.v7.widget.Toolbar managerCustomHeader;
    public final android.widget.TextView txttitle;
    /**
     * Only stores the seven view references. Callers must pass them in this order, and ivicon is
     * typed as a TextView.
     */
    protected ActivityDiversionBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView btnback, android.widget.ImageButton btnrighttitle, android.widget.FrameLayout frameDiversion
        , android.widget.TextView ivicon, android.widget.LinearLayout llRightTitle, android.support.v7.widget.Toolbar managerCustomHeader
        , android.widget.TextView txttitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnback = btnback;
        this.btnrighttitle = btnrighttitle;
        this.frameDiversion = frameDiversion;
        this.ivicon = ivicon;
        this.llRightTitle = llRightTitle;
        this.managerCustomHeader = managerCustomHeader;
        this.txttitle = txttitle;
    }
    /**
     * Left to the subclass, which decides whether setting the value triggers a rebind.
     */
    public abstract void setListdata(com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel listdata);
    public com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel getListdata() {
        return mListdata;
    }
    /**
     * Attaches to root only when attachToRoot is true; otherwise root only supplies layout
     * parameters.
     */
    public static ActivityDiversionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDiversionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ActivityDiversionBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_diversion, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and does not attach, so the caller adds the returned root view.
     */
    public static ActivityDiversionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDiversionBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        return (ActivityDiversionBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.activity_diversion, null, false, bindingComponent);
    }
    /**
     * The view must come from activity_diversion, since that layout id drives the lookup.
     */
    public static ActivityDiversionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDiversionBinding bind(android.view.View view, Object bindingComponent) {
        return (ActivityDiversionBinding)bind(bindingComponent, view, com.fenratec.salestrendz.R.layout.activity_diversion);
    }
}
