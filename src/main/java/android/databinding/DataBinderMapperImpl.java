// Generated-style glue that the data-binding compiler writes for an app: DataBindingUtil creates
// this class by name. It merges the app's mapper, com.fenratec.salestrendz.DataBinderMapperImpl
// (which brings in the base adapters' mapper). The app mapper is named, not referenced, so this
// class builds while that one is still kept out of the build; MergedDataBinderMapper loads it on
// the first lookup, by the app's package name (it adds ".DataBinderMapperImpl" itself).
package android.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.fenratec.salestrendz");
    }
}
