package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.CommandCenterStrikeResult;

/**
 * CommandCenterStrikeResult's TypeReference so that Jackson knows what to parse the result into.
 */

public final class CommandCenterStrikeResultType extends TypeReference<CommandCenterStrikeResult>
{
}
