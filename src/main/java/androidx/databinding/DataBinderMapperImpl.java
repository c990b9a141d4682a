package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil looks up by this name: it hands every layout to the
 * app's own mapper (which in turn adds the library adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mellato.realcom.DataBinderMapperImpl());
  }
}
