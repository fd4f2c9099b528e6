/*
 * Process-wide singleton holding the current AreaModel, the player area manager, a temporarily
 * selected map object and the runner for hood UI commands. Commands sent before a runner is set
 * are queued and replayed in order once one arrives. The find methods forward to the current model
 * and give null when it is null.
 */
package jp.talveren.rpgplus.game.model.area;

import java.util.Vector;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.common.ui.UICommand;
import jp.talveren.rpgplus.common.ui.UICommandRunner;

public class CCMapCity {
  private static final CCMapCity sInstance = new CCMapCity();
  /**
   * Starts as a trivial model and is replaced through AreaModel.install; volatile so that other
   * threads see the swap.
   */
  public volatile AreaModel mAreaModel;
  public final CCPlayerAreaManager mPlayerAreaMgr;
  public volatile CCMapObject mTempSelected;

  // View stuff
  private volatile UICommandRunner mHoodCommandRunner;
  private volatile Vector<UICommand> mPendingCommands;

  private CCMapCity() {
    mAreaModel = new AreaModel();
    mPlayerAreaMgr = new CCPlayerAreaManager();
    mPendingCommands = new Vector<UICommand>();
  }

  public static CCMapCity getInstance() {
    return sInstance;
  }

  public void initPlayerAreaManager(AreaModel hoodMapObj) {
    mPlayerAreaMgr.init(hoodMapObj);
  }

  // Runs the command now, or queues it until a runner is set
  public synchronized void runInHood(UICommand command) {
    if (mHoodCommandRunner != null) {
      mHoodCommandRunner.run(command);
    } else {
      mPendingCommands.add(command);
    }
  }

  /**
   * Queued commands run in arrival order and the queue is then emptied, while a null runner keeps
   * later commands queued. This method and runInHood both lock the instance, so no command can be
   * added during the flush.
   */
  public synchronized void setHoodCommandRunner(UICommandRunner runner) {
    mHoodCommandRunner = runner;
    // Pending commands
    if (runner != null) {
      for (UICommand command : mPendingCommands) {
        runner.run(command);
      }
      mPendingCommands.clear();
    }
  }

  /**
   * Clear this instance.
   */
  public static void clear() {
    // Model
    sInstance.mAreaModel = new AreaModel();
    // Resets to a trivial model rather than null, without clearing the old model the way install
    // does. The command runner stays set while pending commands are dropped.
    sInstance.mTempSelected = null;

    // View Stuff
    sInstance.mPendingCommands.clear();
    sInstance.mPlayerAreaMgr.clear();
  }

  /**
   * Finds the character that represents an insurgent leader, if any.
   * @return The Insurgent leader
   */
  public CCCharacter findInsurgentLeader() {
      return mAreaModel == null ? null : mAreaModel.findInsurgentLeader();
  }
  
  public CCMapAreaBuilding findTank() {
      return mAreaModel == null ? null : mAreaModel.findTank();
  }

  public CCMapPlayerBuilding findPizzaParlor() {
    return mAreaModel == null ? null : mAreaModel.findPizzaParlor();
  }

  public CCMapPlayerBuilding findBarracks() {
      return mAreaModel == null ? null : mAreaModel.findBarracks();
  }

}
