/*
 * Serves two roles, chosen by the constructor. Given a byte array and a byte limit, it reads
 * big-endian bit fields, including Exp-Golomb codes, and tracks a byte index plus a 0–7 bit
 * offset, with each move checked by assertValidState. Built with no arguments, the same fields run
 * a pool of Allocation objects, and release and trim hold the object lock.
 */
package datasource;

import java.util.Arrays;

import util.Assertions;

public final class BitReader {
	private static final int INITIAL_POOL_SIZE = 100;
	public int bytePosition, limit, bitPosition;
	public Object buffer;

	public BitReader(byte[] data, int limit) {
		this.buffer = data;
		this.limit = limit;
	}

	// Allocation pool: bytePosition holds the allocation size, bitPosition the allocated count,
	// limit the number of available allocations in buffer.
	public BitReader() {
		bytePosition = 65536;
		limit = 0;
		buffer = new Allocation[INITIAL_POOL_SIZE];
	}

	public BitReader(int n) {
	}

	public synchronized void release(Allocation allocation) {
		Assertions.checkArgument(allocation.data == null || allocation.data.length == bytePosition);
		bitPosition--;
		// A full array is doubled so a released allocation always finds a slot; notifyAll wakes
		// threads waiting on this object.
		if (limit == ((Allocation[])buffer).length) {
			buffer = Arrays.copyOf((Allocation[])buffer, ((Allocation[])buffer).length * 2);
		}
		((Allocation[])buffer)[limit++] = allocation;
		notifyAll();
	}

	public void skipBits(int i){
		// Skipping 13 bits from bit 6 adds one byte and 5 bits; bit 11 then carries into the next
		// byte at bit 3.
		this.bytePosition += i / 8;
		this.bitPosition += i % 8;
		if (this.bitPosition > 7) {
			this.bytePosition++;
			this.bitPosition -= 8;
		}
		assertValidState();
	}

	public int readSignedExpGolombCode() {
		int readUnsignedExpGolombCode = readUnsignedExpGolombCode();
		// Odd codes map to positive values and even codes to negative ones: 1→1, 2→-1, 3→2, 4→-2,
		// 0→0.
		return (readUnsignedExpGolombCode % 2 == 0 ? -1 : 1) * ((readUnsignedExpGolombCode + 1) / 2);
	}

	public int readUnsignedExpGolombCode() {
		int i = 0;
		while (!readBit()) {
			i++;
		}
		// n leading zeros, then n more bits: 00101 gives n=2 and bits 01, so 3+1=4.
		return ((1 << i) - 1) + (i > 0 ? readBits(i) : 0);
	}

	public void setPosition(int i) {
		this.bytePosition = i / 8;
		this.bitPosition = i - (this.bytePosition * 8);
		assertValidState();
	}

	public boolean canReadExpGolombCode() {
		boolean z;
		boolean z2;
		int i = 0;
		int i2 = this.bytePosition;
		int i3 = this.bitPosition;
		// Counts leading zeros and then restores the position; the code is readable only if data
		// remained and at least 2n+1 bits are left from the starting point.
		while (this.bytePosition < this.limit && !readBit()) {
			i++;
		}
		if (this.bytePosition == this.limit) {
			z = true;
		} else {
			z = false;
		}
		this.bytePosition = i2;
		this.bitPosition = i3;
		if (z || bitsLeft() < (i * 2) + 1) {
			z2 = false;
		} else {
			z2 = true;
		}
		return z2;
	}

	public int bitsLeft() {
		return ((this.limit - this.bytePosition) * 8) - this.bitPosition;
	}

	public void trim(int bytes) {
		synchronized (this) {
			// Rounds the requested bytes up to whole allocations and subtracts those handed out:
			// 200,000 bytes at 65,536 each needs 4, so with 1 out, 3 free ones are kept and the
			// rest nulled.
			int targetCount = (bytes + bytePosition - 1) / bytePosition - bitPosition;
			int max = Math.max(0, targetCount);
			if (max < limit) {
				Arrays.fill((Allocation[])buffer, max, limit, null);
				limit = max;
			}
		}
	}

	public synchronized int getPosition() {
		return this.bitPosition * this.bytePosition;
	}

	public int readBits(int numBits){
		if (numBits == 0) {
			return 0;
		}
		byte[] data = (byte[]) this.buffer;
		int i = 0;
		int wholeBytes = numBits / 8;
		for (int i2 = 0; i2 < wholeBytes; i2++) {
			byte b;
			switch (this.bitPosition) {
				case 0:
					b = data[this.bytePosition];
					break;
				default:
					// At an unaligned offset, each byte is built from the tail of one data byte
					// and the head of the next.
					b = (byte) ((((data[this.bytePosition] & 255) << this.bitPosition) | ((data[this.bytePosition + 1] & 255) >>> (8 - this.bitPosition))) & 255);
					break;
			}
			numBits -= 8;
			i |= (b & 255) << numBits;
			this.bytePosition++;
		}
		if (numBits > 0) {
			int newBitPosition = this.bitPosition + numBits;
			// Mask of the low numBits bits; a field that crosses a byte boundary takes its bits
			// from two bytes.
			byte b2 = (byte) (255 >> (8 - numBits));
			if (newBitPosition > 8) {
				i = (b2 & ((((data[this.bytePosition] & 255) << (newBitPosition - 8)) | ((data[this.bytePosition + 1] & 255) >> (16 - newBitPosition))) & 255)) | i;
				this.bytePosition++;
			} else {
				i = (b2 & ((data[this.bytePosition] & 255) >> (8 - newBitPosition))) | i;
				if (newBitPosition == 8) {
					this.bytePosition++;
				}
			}
			this.bitPosition = newBitPosition % 8;
		}
		assertValidState();
		return i;
	}

	public boolean readBit(){
		return readBits(1) == 1;
	}

	public void assertValidState(){
		boolean z = false;
		if (this.bytePosition >= 0 && (this.bitPosition >= 0 && this.bitPosition < 8)) {
			if (this.bytePosition < this.limit || (this.bytePosition == this.limit && this.bitPosition == 0)) {
				z = true;
			}
		}
		Assertions.checkState(z);
	}

}
