/*
 * Mirrors the native buffer and call-status layouts as JNA structures, runs native calls through
 * rustCall so that a nonzero status becomes an exception, and bridges native progress callbacks to
 * Kotlin. Progress objects are kept in handles under numbers from counter. The one callback object
 * either forwards a decoded update to the Progress under the given handle or drops that handle.
 */
package org.pelrador

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Int = 0
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue
}

@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}

@Structure.FieldOrder("code", "error_buf")
class RustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()
}

// A code other than 0 frees error_buf and throws its message.
internal inline fun <U> rustCall(callback: (RustCallStatus) -> U): U {
    val status = RustCallStatus()
    val result = callback(status)
    // The callback's result is already computed, so on failure that value is discarded and only
    // the message survives.
    if (status.code.toInt() != 0) {
        val message = status.error_buf.data?.getByteArray(0, status.error_buf.len)?.decodeToString()
        // The error buffer is freed with its own fresh status, so a failure while freeing cannot
        // overwrite the status being reported.
        _UniFFILib.INSTANCE.ffi_bdk_bc5f_rustbuffer_free(status.error_buf, RustCallStatus())
        error(message ?: "code ${status.code}")
    }
    return result
}

interface ForeignCallback : Callback {
    fun invoke(handle: Long, method: Int, args: RustBuffer.ByValue): Int
}

fun interface Progress {
    fun update(progress: Float, message: String?)
}

internal object FfiConverterTypeProgress {
    val handles = ConcurrentHashMap<Long, Progress>()
    private val counter = AtomicLong()

    // Held for the life of the process, as Progress_init_callback asks.
    private val callback = object : ForeignCallback {
        override fun invoke(handle: Long, method: Int, args: RustBuffer.ByValue): Int {
            // Method 0 removes the handle, so the Progress object is released once the native side
            // signals it is done.
            if (method == 0) handles.remove(handle)
            else ByteBuffer.wrap(args.data!!.getByteArray(0, args.len)).run {
                // Args are read big-endian: a float, a one-byte flag, and only when the flag is
                // positive an int length followed by that many UTF-8 bytes for the message.
                handles[handle]?.update(float, if (get() > 0) ByteArray(int).also { get(it) }.decodeToString() else null)
            }
            return 0
        }
    }

    fun register(lib: _UniFFILib) = rustCall { lib.ffi_bdk_bc5f_Progress_init_callback(callback, it) }

    /**
     * Handles start at 1 and grow by one per call, so lowering the same Progress twice gives two
     * separate entries.
     */
    fun lower(progress: Progress): Long = counter.incrementAndGet().also { handles[it] = progress }
}

/**
 * A system property uniffi.component.<name>.libraryOverride replaces the library name; without it
 * the component name is used unchanged.
 */
internal fun findLibraryName(componentName: String): String =
    System.getProperty("uniffi.component.$componentName.libraryOverride") ?: componentName
