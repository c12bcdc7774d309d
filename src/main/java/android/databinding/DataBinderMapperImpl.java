package android.databinding;

/** What the data-binding compiler generates: DataBindingUtil's entry to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only android.databinding code can build it. It registers the app's own
     * mapper.
     */
    DataBinderMapperImpl() {
        addMapper(new com.zalmelix.gamebox.DataBinderMapperImpl());
    }
}
