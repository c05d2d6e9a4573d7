// Generated-style glue that the data-binding compiler writes for an app: DataBindingUtil creates
// this class by name. It merges the app's mapper (which brings in the base adapters' mapper).
package android.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenratec.salestrendz.DataBinderMapperImpl());
    }
}
