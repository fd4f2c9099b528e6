package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.CommandCenterStrikeResult;

/**
 * Jackson reads the target type from this subclass.
 */
public final class CommandCenterStrikeResultType2 extends TypeReference<CommandCenterStrikeResult> {
    // Command Center strike result type
}
