/*
 * Registers the app module's mapper inside the merged mapper. The constructor is package-private,
 * so only code in this package can create it.
 */
package androidx.databinding;

/**
 * The app's mapper as the data-binding compiler generates it: it hands the runtime the app
 * module's mapper, which brings its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.file.explorer.manager.space.clean.DataBinderMapperImpl());
    }
}
