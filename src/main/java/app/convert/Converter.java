package app.convert;

import options.ConvertOptions;

import resource.Resource;

public interface Converter {

    /**
     * Turns one resource into another according to the given options.
     */
    Resource convert(Resource resource, ConvertOptions options);
}
