package unnamed;

import java.util.Observable;

public class PlayerHealthObserver extends Observable {
}
