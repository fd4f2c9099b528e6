package unnamed;

/**
 * Aircraft Model Data
 */
public class F15Data extends AircraftModel {

    /**
     * Aircraft model under the name "F15"; adds nothing else.
     */
    public F15Data() {
        super("F15");
    }

}
