package factory;

/**
 * Something an InitializerRegistry hands out for a data type, such as an encoder.
 */
public interface Factory {
}
