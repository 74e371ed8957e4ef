/*
 * Turns one Glide resource into another, using the given load options.
 */
package app.convert;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public interface Converter {

    Resource convert(Resource resource, Options options);
}
