package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name; it joins the app's mapper, which brings in the
 * libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so code outside androidx.databinding cannot create it.
   */
  DataBinderMapperImpl() {
    addMapper(new cn.meltavik.netcall.DataBinderMapperImpl());
  }
}
