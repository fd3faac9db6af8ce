/*
 * Stores 16-bit samples in a fixed-size array used as a circular queue. Writes move last forward
 * and reads move first forward, and each index wraps to 0 at the array's end. For a window of 3,
 * after three enqueues last returns to 0. The next enqueue overwrites slot 0, because the code
 * keeps no count of stored items.
 */
package apps.plop.piggy.guitarscales.utilities;

public class RingBuffer {
    private final short[] buffer;
    // Index of top of queue
    private int first = 0;
    // Index of bottom of queue
    private int last = 0;

    public RingBuffer(int windowSize) {
        buffer = new short[windowSize];
    }

    // Returns current size queue
    private int getSize() {
        return last-first;
    }

    public void enqueue(short newSample) {
        if (last < buffer.length) {
            buffer[last] = newSample;
            last++;
        }
        // Wraps around as needed
        if (last >= buffer.length) {
            last = 0;
        }
    }

    public short dequeue() {
        short item = 0;
        // After wrapping, both indices always stay below buffer.length, so this check fails only
        // for a zero-length buffer, and then 0 is returned.
        if (first < buffer.length && last < buffer.length) {
            item = buffer[first];
            first++;
        }
        // Wrap as needed
        if (first >= buffer.length) {
            first = 0;
        }
        return item;
    }

    public short peek() {
        // With a zero-length buffer, first is 0 and is not below the length, so the else branch
        // returns 0.
        if (first < buffer.length) {
            return buffer[first];
        } else {
            return buffer.length > 0 ? buffer[buffer.length-1] : 0;
        }
    }
}
