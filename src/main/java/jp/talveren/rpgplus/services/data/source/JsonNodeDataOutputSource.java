/*
 * Writes column values into a caller-supplied Jackson ObjectNode, keying each field by the
 * metadata's getFileName() rather than its column name. Every overload except the Date one passes
 * the value straight to ObjectNode.put. Dates are stored as text.
 */
package jp.talveren.rpgplus.services.data.source;

import java.util.Date;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;

import org.codehaus.jackson.node.ObjectNode;

/**
 * {@link DataOutputSource} that writes into an {@link ObjectNode}, keyed by the json name.
 *
 */
public class JsonNodeDataOutputSource extends DataOutputSource {
    /**
     * This holds the node passed to the constructor, not a copy, so every put shows up in the
     * caller's node and getObjectNode returns that same instance.
     */
    private final ObjectNode objectNode;

    public JsonNodeDataOutputSource(ObjectNode objectNode) {
        this.objectNode = objectNode;
    }

    @Override
    public void put(ColumnMetadata metadata, String value) {
        objectNode.put(metadata.getFileName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, int value) {
        objectNode.put(metadata.getFileName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, long value) {
        objectNode.put(metadata.getFileName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, float value) {
        objectNode.put(metadata.getFileName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, double value) {
        objectNode.put(metadata.getFileName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, boolean value) {
        objectNode.put(metadata.getFileName(), value);
    }

    @Override
    public void put(ColumnMetadata metadata, Date value) {
        // The date is written as a string from Game.time().formatDate. A reader must therefore
        // parse it with the matching parser, as JsonNodeDataSource.getDate does with parseDate.
        objectNode.put(metadata.getFileName(), Game.time().formatDate(value));
    }

    public ObjectNode getObjectNode() {
        return objectNode;
    }
}
