/*
 * Drives the native library end to end through the wire helpers: inputs are built with ser, text,
 * enum or blob, calls go through call so that a native error surfaces as an IllegalStateException,
 * and results are read back in order from the returned buffer. funded() leaves a wallet holding
 * two payments, and the later wallet tests start from that state, so their amounts trace back to
 * it.
 */
package org.pelrador

import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import kotlin.test.*

class UniFFILibTest {
    // Passes only if block throws an IllegalStateException with exactly this message, which is how
    // rustCall reports native errors.
    private fun fails(message: String, block: () -> Unit) = assertEquals(message, assertFailsWith<IllegalStateException>(block = block).message)
    private fun script(text: String) = call { bdk_bc5f_Script_new(blob(text.encodeToByteArray()), it) }

    // Pays a wallet 50_000 and 30_000, then sends 20_000 of the 30_000 on.
    private fun funded(): Triple<Pointer, Pointer, List<String>> {
        val wallet = call { bdk_bc5f_Wallet_new(call { bdk_bc5f_Descriptor_new(text("wpkh(tprvK/0/*)"), enum(4), it) }, ser { writeByte(0) }, enum(4), enum(1), it) }
        val chain = call { bdk_bc5f_Blockchain_new(enum(1), it) }
        val (pay, change) = listOf(false, true).map { address(wallet, 1, internal = it).second.encodeToByteArray() }
        val tx = transaction(listOf(Triple(ByteArray(32), 0, -1)), listOf(50_000L to pay, 30_000L to change))
        // The second transaction spends output 1, the 30_000, of the first, naming it by its hex
        // txid turned into bytes, and pays 20_000 plus 9_000, leaving 1_000 as fee.
        val spend = transaction(listOf(Triple(txid(tx).chunked(2).map { it.toInt(16).toByte() }.toByteArray(), 1, -1)), listOf(20_000L to pay.copyOf(6), 9_000L to change))
        // Both are broadcast before the sync, so the sync sees them, and txids keeps them in
        // order.
        val txids = listOf(tx, spend).map { t -> call { bdk_bc5f_Blockchain_broadcast(chain, t, it) }.let { txid(t) } }
        sync(wallet, chain)
        return Triple(wallet, chain, txids)
    }

    @Test
    fun everyDeclaredFunctionIsExportedAndTheTypesKeepTheirRules() {
        val lib = NativeLibrary.getInstance(findLibraryName("bdk"))
        // getFunction throws for the first declared name that the library does not export, which
        // fails the test.
        _UniFFILib::class.java.declaredMethods.forEach { lib.getFunction(it.name) }
        System.setProperty("uniffi.component.other.libraryOverride", "bdk")
        assertEquals("bdk", findLibraryName("other"))
        // With no error buffer data, the message falls back to the status code, here "code 2".
        fails("code 2") { rustCall { it.code = 2 } }
    }

    @Test
    fun buffersKeepTheirBytesAndLengths() {
        val buffer = call { ffi_bdk_bc5f_rustbuffer_alloc(4, it) }
        buffer.data!!.write(0, byteArrayOf(1, 2, 3, 4), 0, 4)
        val grown = call { ffi_bdk_bc5f_rustbuffer_reserve(buffer, 60, it) }
        // Reserving 60 more on a 4-byte buffer gives capacity 64, and the 4 bytes written before
        // survive.
        assertEquals(64, grown.capacity)
        assertContentEquals(byteArrayOf(1, 2, 3, 4), grown.bytes())
    }

    @Test
    fun mnemonicsAndKeys() {
        val key = call { bdk_bc5f_DescriptorSecretKey_new(enum(2), call { bdk_bc5f_Mnemonic_new(enum(1), it) }, ser { writeByte(1); writeInt(1); writeByte(1) }, it) }
        assertEquals(32, call { bdk_bc5f_DescriptorSecretKey_secret_bytes(key, it) }.input().blob().size)
        fails("invalid word count") { call { bdk_bc5f_Mnemonic_from_string(text("oak"), it) } }
    }

    @Test
    fun descriptors() {
        val key = call { bdk_bc5f_DescriptorSecretKey_extend(call { bdk_bc5f_DescriptorSecretKey_from_string(text("tprvK"), it) }, call { bdk_bc5f_DerivationPath_new(text("m/8"), it) }, it) }
        val descriptor = call { bdk_bc5f_Descriptor_new_bip86(key, enum(2), enum(2), it) }
        assertEquals("tr(tpubK/8/86'/1'/0'/1/*)", call { bdk_bc5f_Descriptor_as_string(descriptor, it) }.string())
        fails("not a descriptor") { call { bdk_bc5f_Descriptor_new(text("tprvK"), enum(2), it) } }
    }

    @Test
    fun addressesScriptsAndFeeRates() {
        call { bdk_bc5f_Address_payload(call { bdk_bc5f_Address_from_script(script("tb1qpay"), enum(2), it) }, it) }.input().run { assertEquals(3 to "qpay", readInt() to string()) }
        fails("unknown address prefix") { call { bdk_bc5f_Address_new(text("zz1q"), it) } }
        assertEquals(1.5f, call { bdk_bc5f_FeeRate_as_sat_per_vb(call { bdk_bc5f_FeeRate_from_sat_per_vb(1.5f, it) }, it) })
    }

    @Test
    fun transactions() {
        val tx = transaction(listOf(Triple(ByteArray(32) { 1 }, 3, -3)), listOf(700L to byteArrayOf(4)))
        // The input reads as count, txid hex, vout, script handle and sequence; bytes() turns the
        // handle into text and frees it, and the script is empty because transaction() writes
        // none.
        call { bdk_bc5f_Transaction_input(tx, it) }.input().run { assertEquals(listOf(1, "01".repeat(32), 3, "", -3), listOf(readInt(), string(), readInt(), bytes(handle()), readInt())) }
        fails("under 10 bytes") { call { bdk_bc5f_Transaction_new(blob(ByteArray(9)), it) } }
    }

    @Test
    fun partiallySignedTransactions() {
        val psbt = call { bdk_bc5f_PartiallySignedTransaction_new(text("AgAAAAAAAAAAAA=="), it) }
        assertEquals("AgAAAAAAAAAAAA==", call { bdk_bc5f_PartiallySignedTransaction_serialize(psbt, it) }.string())
        fails("different transactions") { call { bdk_bc5f_PartiallySignedTransaction_combine(psbt, call { bdk_bc5f_PartiallySignedTransaction_new(text("AgAAAAA="), it) }, it) } }
    }

    @Test
    fun chainAndFees() {
        val chain = call { bdk_bc5f_Blockchain_new(enum(1), it) }
        assertEquals(6f, call { bdk_bc5f_FeeRate_as_sat_per_vb(call { bdk_bc5f_Blockchain_estimate_fee(chain, 4, it) }, it) })
        fails("height above the chain") { call { bdk_bc5f_Blockchain_get_block_hash(chain, call { bdk_bc5f_Blockchain_get_height(chain, it) } + 1, it) } }
    }

    @Test
    fun walletAddresses() {
        val (wallet) = funded()
        // funded() already used index 0, so variant 1 gives 1 and variant 2 gives 1 again,
        // variants 3 and 4 return the index written after them, and after variant 4 with 2 the
        // next variant 1 call gives 3.
        assertEquals(listOf(1, 1, 5, 2, 3), listOf(address(wallet, 1), address(wallet, 2), address(wallet, 3, 5), address(wallet, 4, 2), address(wallet, 1)).map { it.first })
        assertEquals(1, call { bdk_bc5f_Wallet_is_mine(wallet, script(address(wallet, 3, 0).second), it) }.toInt())
    }

    @Test
    fun syncReportsProgressAndFindsThePayments() {
        val (wallet, chain, txids) = funded()
        val updates = mutableListOf<Pair<Float, String?>>()
        sync(wallet, chain) { p, message -> updates += p to message }
        // One update arrives per transaction, then 100 with no message; the callback's method 0
        // then removed the handle, leaving the registry empty.
        assertEquals(listOf(0f to txids[0], 50f to txids[1], 100f to null), updates)
        assertTrue(FfiConverterTypeProgress.handles.isEmpty())
        // The list has 2 entries; the first carries txids[0] and 80_000, the sum of that
        // transaction's two outputs.
        call { bdk_bc5f_Wallet_list_transactions(wallet, 0, it) }.input().run { assertEquals(listOf(2, 0, txids[0], 80_000L), listOf(readInt(), readByte().toInt(), string(), readLong())) }
    }

    @Test
    fun buildSignAndSend() {
        val (wallet, chain, txids) = funded()
        var builder = call { bdk_bc5f_TxBuilder_new(it) }
        // Each setter takes the current builder and returns a new one, so the old handle is freed
        // only after the call returns, and then builder moves to the result.
        fun set(setter: _UniFFILib.(Pointer, RustCallStatus) -> Pointer) = call { setter(builder, it) }.also { b -> free(_UniFFILib::ffi_bdk_bc5f_TxBuilder_object_free, builder); builder = b }
        set { b, s -> bdk_bc5f_TxBuilder_add_recipient(b, script("bcrt1q"), 5_000, s) }
        set { b, s -> bdk_bc5f_TxBuilder_add_data(b, blob(byteArrayOf(7)), s) }
        set(_UniFFILib::bdk_bc5f_TxBuilder_only_spend_change)
        set { b, s -> bdk_bc5f_TxBuilder_fee_rate(b, 2f, s) }
        // After the handle, a byte and a string come the amounts 3_738 and 9_000: only the 9_000
        // change may be spent, and paying 5_000 plus a 262 fee leaves 3_738.
        val psbt = call { bdk_bc5f_TxBuilder_finish(builder, wallet, it) }.input().run { handle().also { readByte(); string(); assertEquals(listOf(3_738L, 9_000L), listOf(readLong(), readLong())) } }
        call { bdk_bc5f_Wallet_sign(wallet, psbt, ser { writeByte(0) }, it) }
        assertTrue(call { bdk_bc5f_PartiallySignedTransaction_json_serialize(psbt, it) }.string().endsWith("\"fee\":262,\"signed\":true}"))
        call { bdk_bc5f_Blockchain_broadcast(chain, call { bdk_bc5f_PartiallySignedTransaction_extract_tx(psbt, it) }, it) }
        sync(wallet, chain)
        // 50_000 plus the new 3_738 change, since the 9_000 change is now spent.
        assertEquals(53_738L, call { bdk_bc5f_Wallet_get_balance(wallet, it) }.input().readLong())
        // 64 is the length of the hex txid; output 1 of txids[1] is the 9_000 change spent above,
        // so selecting only it must fail.
        set { b, s -> bdk_bc5f_TxBuilder_add_utxo(b, ser { writeInt(64); writeBytes(txids[1]); writeInt(1) }, s) }
        set(_UniFFILib::bdk_bc5f_TxBuilder_manually_selected_only)
        fails("insufficient funds") { call { bdk_bc5f_TxBuilder_finish(builder, wallet, it) } }
    }

    @Test
    fun bumpFees() {
        val (wallet, _, txids) = funded()
        val builder = call { bdk_bc5f_BumpFeeTxBuilder_allow_shrinking(call { bdk_bc5f_BumpFeeTxBuilder_new(text(txids[1]), 10f, it) }, text("bcrt1q"), it) }
        val psbt = call { bdk_bc5f_BumpFeeTxBuilder_finish(call { bdk_bc5f_BumpFeeTxBuilder_enable_rbf(builder, it) }, wallet, it) }
        // After the count comes the first output's value, 19_810, which is 190 below the 20_000
        // that funded() paid.
        assertEquals(19_810L, call { bdk_bc5f_Transaction_output(call { bdk_bc5f_PartiallySignedTransaction_extract_tx(psbt, it) }, it) }.input().run { readInt(); readLong() })
        fails("unknown txid") { call { bdk_bc5f_BumpFeeTxBuilder_finish(call { bdk_bc5f_BumpFeeTxBuilder_new(text("x"), 1f, it) }, wallet, it) } }
    }
}
