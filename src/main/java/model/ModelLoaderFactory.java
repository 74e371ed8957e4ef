package model;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Makes a model loader, using the factory for any loaders it needs.
 */
public interface ModelLoaderFactory {
    /**
     * factory lets the new loader hand other model types to their own loaders.
     */
    ModelLoader createSource(MultiModelLoaderFactory factory);
}
