/*
 * Holds float data in a direct, native-order FloatBuffer that is ready to be read. The buffer is
 * reused when the new array has the same length as the last one and reallocated otherwise. Passing
 * null releases the buffer and resets size to 0.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FloatBufferHolder
{
    public FloatBuffer buffer;
    
    public int size = 0;
    
    public void setValues(float... data)
    {
        if (data != null)
        {
            if (this.buffer != null && this.size == data.length)
                ((Buffer) this.buffer).clear();
            else
            {
                // Four bytes per float, so data.length << 2 is the byte count; for example, 3
                // floats need 12 bytes.
                final ByteBuffer bBuff = ByteBuffer.allocateDirect(data.length << 2);
                bBuff.order(ByteOrder.nativeOrder());
                
                this.buffer = bBuff.asFloatBuffer();
            }
            
            // put followed by flip leaves position at 0 and limit at data.length, so readers see
            // exactly the new values.
            this.buffer.put(data);
            ((Buffer) this.buffer).flip();
            
            this.size = data.length;
        }
        else if (this.buffer != null)
        {
            ((Buffer) this.buffer).clear();
            this.buffer = null;
            this.size = 0;
        }
    }
    
    public FloatBufferHolder() { }
    public FloatBufferHolder(float... data) { setValues(data); }
}
