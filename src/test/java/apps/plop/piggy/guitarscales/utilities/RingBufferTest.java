/*
 * Checks the ring buffer's first-in, first-out order and its wrap into slots freed by dequeue.
 */
package apps.plop.piggy.guitarscales.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RingBufferTest {

    @Test
    public void samplesLeaveInOrderAndNewOnesWrapIntoFreedSlots() {
        RingBuffer buffer = new RingBuffer(3);
        buffer.enqueue((short) 1);
        buffer.enqueue((short) 2);
        buffer.enqueue((short) 3);
        assertEquals(1, buffer.peek());
        assertEquals(1, buffer.dequeue());
        // The buffer is full at capacity 3, so this sample can only go into the slot freed by the
        // dequeue above.
        buffer.enqueue((short) 4);
        assertEquals(2, buffer.dequeue());
        assertEquals(3, buffer.dequeue());
        assertEquals(4, buffer.peek());
        assertEquals(4, buffer.dequeue());
        // Peek on an empty buffer of capacity 0 gives 0 rather than throwing.
        assertEquals(0, new RingBuffer(0).peek());
    }
}
