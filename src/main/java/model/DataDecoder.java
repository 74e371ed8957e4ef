package model;

/**
 * Turns a model string into data, such as a data URL into its bytes.
 */
public interface DataDecoder {
}
