package model;

/**
 * Loads the data of a model.
 */
public interface ModelLoader {
}
