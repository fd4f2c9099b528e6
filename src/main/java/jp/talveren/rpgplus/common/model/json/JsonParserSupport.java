/*
 * Provides static helpers for the JSON models: typed getters read a field from a Jackson tree
 * node, and parseArray and parseObject drive the streaming parse methods. Each getter looks up
 * fieldName in source, or reads source itself when fieldName is null, and falls back to a default
 * when the value is missing or JSON null. parseArray creates one item per array element through a
 * factory and fills it through parseObject, which calls the item's parse method.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import unnamed.GameServices;

public class JsonParserSupport {
    /**
     * A boolean node gives its value and an int node gives true when non-zero, e.g. 2 gives true
     * and 0 false; any other type, such as the string "true", gives false. When fieldName is
     * non-null, source must be non-null.
     */
    public static boolean getBoolean( String fieldName, JsonNode source ) {
        boolean ret = false;
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) {
            if ( source.isBoolean( ) ) {
                ret = source.asBoolean( );
            } else if ( source.isInt( ) ) {
                ret = source.asInt( ) != 0;
            }
        }
        return ret;
    }

    /**
     * Same rules as getBoolean but boxed; it never returns null, since every fallback is
     * Boolean.FALSE.
     */
    public static Boolean getBooleanObj( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) {
            if ( source.isBoolean( ) ) {
                return Boolean.valueOf( source.asBoolean( ) );
            } else if ( source.isInt( ) ) {
                return Boolean.valueOf( source.asInt( ) != 0 );
            }
        }
        // Null, not present or of another type
        return Boolean.FALSE;
    }

    /**
     * A missing or JSON null field gives the epoch Date(0) instead of null; any present value is
     * turned to text and handed to the message center's parser.
     */
    public static Date getDate( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        Date result;
        if ( source != null && !source.isNull( ) ) {
            String dateString = source.asText( );
            result = GameServices.messageCenter.parse( dateString );
        } else {
            result = new Date( 0 );
        }
        return result;
    }

    /**
     * The value is parsed from its text, so both 1.5 and "1.5" give 1.5; text that is not a number
     * makes Double.parseDouble throw NumberFormatException.
     */
    public static double getDouble( String fieldName, JsonNode source ) {
        double result = 0.0;
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) {
            result = Double.parseDouble( source.asText( ) );
        }
        return result;
    }

    public static float getFloat( String fieldName, JsonNode source ) {
        float result = 0.0f;
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) {
            result = Float.parseFloat( source.asText( ) );
        }
        return result;
    }

    /**
     * Unlike getFloat, a missing or JSON null field gives null rather than 0.
     */
    public static Float getFloatObj( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) {
            return Float.valueOf( Float.parseFloat( source.asText( ) ) );
        }
        return null;
    }

    /**
     * asInt converts per Jackson rules: "12" gives 12, while text that is not a number gives 0.
     */
    public static int getInt( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) return source.asInt();
        return 0;
    }

    /**
     * Returns null, not 0, when the field is missing or JSON null, so callers can tell absence
     * apart.
     */
    public static Integer getIntObj( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) return Integer.valueOf( source.asInt() );
        return null;
    }

    public static long getLong( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) return source.asLong();
        return 0;
    }

    public static Long getLongObj( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) return Long.valueOf( source.asLong() );
        return null;
    }

    /**
     * Returns the node itself with no null check: a missing field gives Java null, while a JSON
     * null gives a NullNode.
     */
    public static Object getObject( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        return source;
    }

    /**
     * A missing field or a JSON null gives Java null, not an empty string; any other node gives
     * its asText form.
     */
    public static String getString( String fieldName, JsonNode source ) {
        if ( fieldName != null ) source = source.get( fieldName );
        if ( source != null && !source.isNull( ) ) return source.asText();
        return null;
    }

    /**
     * The parser must sit on START_ARRAY or VALUE_NULL; a null array leaves dest unchanged. Null
     * elements are skipped, so [{...}, null, {...}] adds two items.
     */
    public static <T extends RPGJsonStreamParser> void parseArray( JsonParser jp, List<? super T> dest, RPGParserFactory<T> factory ) throws IOException {
        if ( jp.getCurrentToken( ) != JsonToken.VALUE_NULL ) {
            if ( jp.getCurrentToken( ) != JsonToken.START_ARRAY ) throw new IOException( "Expected START_ARRAY" );

            while ( jp.nextToken( ) != JsonToken.END_ARRAY ) {
                if ( jp.getCurrentToken( ) != JsonToken.VALUE_NULL ) {
                    T item = factory.create( );
                    parseObject( jp, item );
                    dest.add( item );
                }
            }
        }
    }

    /**
     * The parser must sit on VALUE_NULL, START_ARRAY or START_OBJECT. A null value returns at once
     * and leaves dest untouched; any other token throws.
     */
    public static void parseObject( JsonParser jp, RPGJsonStreamParser dest ) {
        try {
            if ( jp.getCurrentToken( ) == JsonToken.VALUE_NULL ) return;

            if ( jp.getCurrentToken( ) == JsonToken.START_ARRAY ) {
                jp.nextToken( );
            } else if ( jp.getCurrentToken( ) == JsonToken.START_OBJECT ) {
                dest.parse( jp );
            } else {
                throw new IOException( "Expected START_OBJECT" );
            }
        } catch ( IOException ex ) {
            // The IOException is rethrown as is, so callers still get the original exception even
            // though this method declares none.
            throw rethrowUnchecked( ex );
        }
    }

    // Intentionally does nothing.
    public static void logUnusedField( String tag, String field ) {}

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrowUnchecked( Throwable thrown ) throws T {
        // The cast to T is erased at runtime, so it never fails and the checked throwable passes
        // up unwrapped.
        throw (T) thrown;
    }
}
