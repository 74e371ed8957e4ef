/*
 * Immutable record pairing a converter with the input and output classes it maps between.
 */
package app.convert;

public final class ConverterEntry {

    public final Class inputType;

    public final Class outputType;

    public final Converter converter;

    public ConverterEntry(Class inputType
        , Class outputType, Converter converter) {
        this.inputType = inputType;
        this.outputType = outputType;
        this.converter = converter;
    }

}
