package unnamed;

/**
 * Root of the objects that make up a map's model (MapObject and its subclasses).
 */
public class BaseModel {
}
