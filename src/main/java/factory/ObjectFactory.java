package factory;

/**
 * Makes the objects a pool hands out.
 */
public interface ObjectFactory {
}
