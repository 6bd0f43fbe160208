/*
 * Encodes arguments into native buffers and decodes results from them. Text goes as bare UTF-8,
 * and other values are written with DataOutputStream, which is big-endian and puts an int length
 * before blobs. Each reader copies the bytes out and then frees the native buffer, so every
 * returned buffer is read exactly once.
 */
package org.pelrador

import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

// The wire form, for the tests and the example.
internal fun <T> call(f: _UniFFILib.(RustCallStatus) -> T): T = rustCall { _UniFFILib.INSTANCE.f(it) }
internal fun free(f: _UniFFILib.(Pointer, RustCallStatus) -> Unit, handle: Pointer) = call { f(handle, it) }

internal fun raw(b: ByteArray) = ForeignBytes.ByValue().let { f ->
    f.len = b.size
    // The extra byte keeps the allocation above zero for an empty array, since JNA's Memory
    // rejects a size of 0.
    f.data = Memory(b.size + 1L).apply { write(0, b, 0, b.size) }
    call { ffi_bdk_bc5f_rustbuffer_from_bytes(f, it) }
}
internal fun text(s: String) = raw(s.encodeToByteArray())
internal fun ser(write: DataOutputStream.() -> Unit) = raw(ByteArrayOutputStream().also { DataOutputStream(it).write() }.toByteArray())
/**
 * An enum goes over as one big-endian int, so enum(4) is the bytes 00 00 00 04.
 */
internal fun enum(v: Int) = ser { writeInt(v) }
internal fun blob(b: ByteArray) = ser { writeInt(b.size); write(b) }

/**
 * A null data pointer reads as an empty array, and the buffer is freed either way.
 */
internal fun RustBuffer.ByValue.bytes() = (data?.getByteArray(0, len) ?: ByteArray(0)).also { call { ffi_bdk_bc5f_rustbuffer_free(this@bytes, it) } }
internal fun RustBuffer.ByValue.string() = bytes().decodeToString()
internal fun RustBuffer.ByValue.input() = DataInputStream(bytes().inputStream())
internal fun DataInputStream.string() = blob().decodeToString()
internal fun DataInputStream.blob() = readNBytes(readInt())
/**
 * Object handles travel as 64-bit addresses and come back as JNA pointers.
 */
internal fun DataInputStream.handle() = Pointer(readLong())

internal fun bytes(script: Pointer) = call { bdk_bc5f_Script_to_bytes(script, it) }.input().string().also { free(_UniFFILib::ffi_bdk_bc5f_Script_object_free, script) }
internal fun txid(tx: Pointer) = call { bdk_bc5f_Transaction_txid(tx, it) }.string()
// AddressInfo for AddressIndex variant index[0] (Peek and Reset take index[1]).
internal fun address(wallet: Pointer, vararg index: Int, internal: Boolean = false) = ser { index.forEach { writeInt(it) } }.let { i ->
    call { if (internal) bdk_bc5f_Wallet_get_internal_address(wallet, i, it) else bdk_bc5f_Wallet_get_address(wallet, i, it) }
}.input().run { readInt() to string() }
internal fun sync(wallet: Pointer, chain: Pointer, progress: Progress? = null) = call {
    // The progress argument is an optional: a boolean flag, followed by a handle from lower() only
    // when a callback is given.
    bdk_bc5f_Wallet_sync(wallet, chain, ser { writeBoolean(progress != null); progress?.let { writeLong(FfiConverterTypeProgress.lower(it)) } }, it)
}

// A legacy transaction: inputs (txid, vout, sequence), outputs (value, script).
internal fun transaction(inputs: List<Triple<ByteArray, Int, Int>>, outputs: List<Pair<Long, ByteArray>>): Pointer {
    val b = ByteBuffer.allocate(999).order(ByteOrder.LITTLE_ENDIAN).putInt(2).put(inputs.size.toByte())
    // Each input is a 32-byte txid, a little-endian vout, a zero-length script and the sequence.
    for ((txid, vout, sequence) in inputs) b.put(txid).putInt(vout).put(0).putInt(sequence)
    b.put(outputs.size.toByte())
    for ((value, script) in outputs) b.putLong(value).put(script.size.toByte()).put(script)
    // The trailing four zero bytes are the lock time, and only the written prefix is sent, so one
    // input plus one output with a 1-byte script makes 61 bytes.
    return call { bdk_bc5f_Transaction_new(blob(b.putInt(0).array().copyOf(b.position())), it) }
}
