package androidx.databinding;

/** DataBindingUtil creates this class; the data-binding compiler would generate it, here it is written by hand. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dorritor.ja.catalogue.DataBinderMapperImpl());
    }
}
