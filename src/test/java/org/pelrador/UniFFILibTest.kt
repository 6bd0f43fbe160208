package org.pelrador

import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import java.util.Base64
import kotlin.test.*

class UniFFILibTest {
    private fun fails(message: String, block: () -> Unit) = assertEquals(message, assertFailsWith<IllegalStateException>(block = block).message)
    private fun script(text: String) = call { bdk_bc5f_Script_new(blob(text.encodeToByteArray()), it) }

    // A chain that pays a wallet's first two addresses 50_000 and 30_000, then spends the 30_000.
    private fun funded(): Triple<Pointer, Pointer, String> {
        val descriptor = call { bdk_bc5f_Descriptor_new(text("wpkh(tprvK/0/*)"), enum(4), it) }
        val wallet = call { bdk_bc5f_Wallet_new(descriptor, ser { writeByte(0) }, enum(4), enum(1), it) }
        val chain = call { bdk_bc5f_Blockchain_new(enum(1), it) }
        val pays = listOf(address(wallet, 1), address(wallet, 1, internal = true)).map { it.second.encodeToByteArray() }
        val tx = transaction(listOf(Triple(ByteArray(32), 0, -1)), listOf(50_000L to pays[0], 30_000L to pays[1], 1L to pays[0].copyOf(9)))
        val spend = transaction(listOf(Triple(txid(tx).chunked(2).map { it.toInt(16).toByte() }.toByteArray(), 1, -1)), listOf())
        listOf(tx, spend).forEach { t -> call { bdk_bc5f_Blockchain_broadcast(chain, t, it) } }
        sync(wallet, chain)
        free(_UniFFILib::ffi_bdk_bc5f_Descriptor_object_free, descriptor)
        return Triple(wallet, chain, txid(tx))
    }

    @Test
    fun everyDeclaredFunctionIsExported() {
        // Less what the stand-in leaves out, as the README says.
        val lib = NativeLibrary.getInstance(findLibraryName("bdk"))
        _UniFFILib::class.java.declaredMethods.filterNot { Regex("TxBuilder|Wallet_sign").containsMatchIn(it.name) }.forEach { lib.getFunction(it.name) }
    }

    @Test
    fun buffersKeepTheirBytesAndLengths() {
        val buffer = call { ffi_bdk_bc5f_rustbuffer_alloc(4, it) }
        buffer.data!!.write(0, byteArrayOf(1, 2, 3, 4), 0, 4)
        val grown = call { ffi_bdk_bc5f_rustbuffer_reserve(buffer, 60, it) }
        assertEquals(64, grown.capacity)
        assertContentEquals(byteArrayOf(1, 2, 3, 4), grown.bytes())
    }

    @Test
    fun mnemonicsAndKeys() {
        val made = call { bdk_bc5f_Mnemonic_new(enum(1), it) }
        val words = call { bdk_bc5f_Mnemonic_as_string(made, it) }.string()
        val mnemonic = call { bdk_bc5f_Mnemonic_from_string(text(words), it) }
        val entropy = call { bdk_bc5f_Mnemonic_from_entropy(blob(ByteArray(32) { 1 }), it) }
        assertEquals(listOf(12, 24), listOf(words, call { bdk_bc5f_Mnemonic_as_string(entropy, it) }.string()).map { it.split(" ").size })
        val key = call { bdk_bc5f_DescriptorSecretKey_new(enum(4), mnemonic, ser { writeByte(0) }, it) }
        val k = call { bdk_bc5f_DescriptorSecretKey_as_string(key, it) }.string()
        val p = k.replace("prv", "pub")
        val path = call { bdk_bc5f_DerivationPath_new(text("m/8"), it) }
        val secrets = listOf(call { bdk_bc5f_DescriptorSecretKey_extend(key, path, it) }, call { bdk_bc5f_DescriptorSecretKey_derive(key, path, it) },
            call { bdk_bc5f_DescriptorSecretKey_from_string(text(k), it) })
        val publics = listOf(call { bdk_bc5f_DescriptorPublicKey_from_string(text(p), it) }, call { bdk_bc5f_DescriptorSecretKey_as_public(key, it) })
        assertEquals(listOf("$k/8", "[/8]$k", k, p, p), (secrets.map { h -> call { bdk_bc5f_DescriptorSecretKey_as_string(h, it) } } +
            publics.map { h -> call { bdk_bc5f_DescriptorPublicKey_as_string(h, it) } }).map { it.string().replace(Regex("^\\[[0-9a-f]{8}"), "[") })
        assertTrue(k.matches(Regex("tprv[0-9a-f]{64}")))
        assertEquals(32, call { bdk_bc5f_DescriptorSecretKey_secret_bytes(key, it) }.input().blob().size)
        fails("invalid word count") { call { bdk_bc5f_Mnemonic_from_string(text(words.substringAfter(" ")), it) } }
        fails("path must start with m") { call { bdk_bc5f_DerivationPath_new(text("8"), it) } }
        free(_UniFFILib::ffi_bdk_bc5f_Mnemonic_object_free, made, mnemonic, entropy)
        free(_UniFFILib::ffi_bdk_bc5f_DescriptorSecretKey_object_free, key, *secrets.toTypedArray())
        free(_UniFFILib::ffi_bdk_bc5f_DescriptorPublicKey_object_free, *publics.toTypedArray())
        free(_UniFFILib::ffi_bdk_bc5f_DerivationPath_object_free, path)
    }

    @Test
    fun descriptors() {
        val key = call { bdk_bc5f_DescriptorSecretKey_from_string(text("xprvK"), it) }
        val public = call { bdk_bc5f_DescriptorPublicKey_from_string(text("tpubK"), it) }
        val made = listOf(call { bdk_bc5f_Descriptor_new(text("wpkh(tprvA)"), enum(2), it) }, call { bdk_bc5f_Descriptor_new_bip49(key, enum(1), enum(1), it) },
            call { bdk_bc5f_Descriptor_new_bip86_public(public, text("f0"), enum(2), enum(2), it) })
        assertEquals(listOf("wpkh(tprvA)", "sh(wpkh(xprvK/49'/0'/0'/0/*))", "tr([f0/86'/1'/0']tpubK/1/*)", "wpkh(tpubA)"),
            made.map { d -> call { bdk_bc5f_Descriptor_as_string_private(d, it) }.string() } + call { bdk_bc5f_Descriptor_as_string(made[0], it) }.string())
        free(_UniFFILib::ffi_bdk_bc5f_Descriptor_object_free, *made.toTypedArray())
        free(_UniFFILib::ffi_bdk_bc5f_DescriptorSecretKey_object_free, key)
        free(_UniFFILib::ffi_bdk_bc5f_DescriptorPublicKey_object_free, public)
    }

    @Test
    fun addressesScriptsAndFeeRates() {
        val address = call { bdk_bc5f_Address_new(text("tb1qpay"), it) }
        val script = call { bdk_bc5f_Address_script_pubkey(address, it) }
        val back = call { bdk_bc5f_Address_from_script(script, enum(2), it) }
        assertEquals(listOf("tb1qpay", "bitcoin:tb1qpay"), listOf(bytes(script(bytes(script))), call { bdk_bc5f_Address_to_qr_uri(back, it) }.string()))
        assertEquals(2, call { bdk_bc5f_Address_network(address, it) }.input().readInt())
        call { bdk_bc5f_Address_payload(address, it) }.input().run { assertEquals(3 to "qpay", readInt() to string()) }
        fails("unknown address prefix") { call { bdk_bc5f_Address_new(text("zz1q"), it) } }
        val rate = call { bdk_bc5f_FeeRate_from_sat_per_vb(1.5f, it) }
        assertEquals(1.5f, call { bdk_bc5f_FeeRate_as_sat_per_vb(rate, it) })
        free(_UniFFILib::ffi_bdk_bc5f_Address_object_free, address, back)
        free(_UniFFILib::ffi_bdk_bc5f_FeeRate_object_free, rate)
    }

    @Test
    fun transactions() {
        val tx = transaction(listOf(Triple(ByteArray(32) { 1 }, 3, -3), Triple(ByteArray(32), 0, -1)), listOf(700L to byteArrayOf(1), 300L to byteArrayOf(4)), 500)
        assertEquals(listOf(2, 500, 0, 1, 1), listOf(call { bdk_bc5f_Transaction_version(tx, it) }, call { bdk_bc5f_Transaction_lock_time(tx, it) },
            call { bdk_bc5f_Transaction_is_coin_base(tx, it) }.toInt(), call { bdk_bc5f_Transaction_is_explicitly_rbf(tx, it) }.toInt(),
            call { bdk_bc5f_Transaction_is_lock_time_enabled(tx, it) }.toInt()))
        call { bdk_bc5f_Transaction_input(tx, it) }.input().run {
            assertEquals(listOf(2, "01".repeat(32), 3, "", -3), listOf(readInt(), string(), readInt(), bytes(handle()), readInt()))
            string(); readInt(); bytes(handle())
        }
        call { bdk_bc5f_Transaction_output(tx, it) }.input().run {
            assertEquals(listOf(2, 700L, "\u0001", 300L, "\u0004"), listOf(readInt(), readLong(), bytes(handle()), readLong(), bytes(handle())))
        }
        free(_UniFFILib::ffi_bdk_bc5f_Transaction_object_free, tx)
    }

    @Test
    fun partiallySignedTransactions() {
        val tx = transaction(listOf(), listOf(1L to byteArrayOf(1)))
        val base64 = Base64.getEncoder().encodeToString(call { bdk_bc5f_Transaction_serialize(tx, it) }.input().blob())
        val psbt = call { bdk_bc5f_PartiallySignedTransaction_new(text(base64), it) }
        val combined = call { bdk_bc5f_PartiallySignedTransaction_combine(psbt, psbt, it) }
        assertEquals(listOf(base64, "{\"txid\":\"${txid(tx)}\",\"fee\":null,\"signed\":false}"), listOf(call { bdk_bc5f_PartiallySignedTransaction_serialize(psbt, it) },
            call { bdk_bc5f_PartiallySignedTransaction_json_serialize(combined, it) }).map { it.string() })
        val different = call { bdk_bc5f_PartiallySignedTransaction_new(text("AgAAAAA="), it) }
        fails("different transactions") { call { bdk_bc5f_PartiallySignedTransaction_combine(psbt, different, it) } }
        free(_UniFFILib::ffi_bdk_bc5f_PartiallySignedTransaction_object_free, psbt, combined, different)
        free(_UniFFILib::ffi_bdk_bc5f_Transaction_object_free, tx)
    }

    @Test
    fun chainAndFees() {
        val chain = call { bdk_bc5f_Blockchain_new(enum(1), it) }
        call { bdk_bc5f_Blockchain_broadcast(chain, transaction(listOf(), listOf()), it) }
        assertEquals(1, call { bdk_bc5f_Blockchain_get_height(chain, it) })
        assertEquals(64, call { bdk_bc5f_Blockchain_get_block_hash(chain, 1, it) }.string().length)
        fails("height above the chain") { call { bdk_bc5f_Blockchain_get_block_hash(chain, 2, it) } }
        val rate = call { bdk_bc5f_Blockchain_estimate_fee(chain, 4, it) }
        assertEquals(6f, call { bdk_bc5f_FeeRate_as_sat_per_vb(rate, it) })
        free(_UniFFILib::ffi_bdk_bc5f_FeeRate_object_free, rate)
        free(_UniFFILib::ffi_bdk_bc5f_Blockchain_object_free, chain)
    }

    @Test
    fun walletAddresses() {
        val (wallet) = funded()
        val first = address(wallet, 3, 0).second
        assertTrue(first.matches(Regex("bcrt1q[0-9a-f]{38}")) && first != address(wallet, 3, 0, internal = true).second)
        assertEquals(listOf(4, 1, 1, 5, 2, 3), listOf(call { bdk_bc5f_Wallet_network(wallet, it) }.input().readInt()) +
            listOf(address(wallet, 1), address(wallet, 2), address(wallet, 3, 5), address(wallet, 4, 2), address(wallet, 1)).map { it.first })
        assertEquals(listOf<Byte>(1, 0), listOf(first, "bcrt1qother").map { s -> call { bdk_bc5f_Wallet_is_mine(wallet, script(s), it) } })
        free(_UniFFILib::ffi_bdk_bc5f_Wallet_object_free, wallet)
    }

    @Test
    fun syncReportsProgressAndFindsThePayment() {
        val (wallet, chain, txid) = funded()
        val updates = mutableListOf<Pair<Float, String?>>()
        sync(wallet, chain) { p, message -> updates += p to message }
        assertEquals(listOf(0f to txid, 50f, 100f to null), updates.mapIndexed { i, u -> if (i == 1) u.first else u })
        assertTrue(FfiConverterTypeProgress.handles.isEmpty())
        assertEquals(50_000L, call { bdk_bc5f_Wallet_get_balance(wallet, it) }.input().readLong())
        call { bdk_bc5f_Wallet_list_unspent(wallet, it) }.input().run {
            assertEquals(listOf(1, txid, 0, 50_000L, address(wallet, 3, 0).second, 1), listOf(readInt(), string(), readInt(), readLong(), bytes(handle()), readInt()))
        }
        assertEquals(listOf(2, 1, txid, 2, 0, txid, 80_000L, 0L, 0), listOf(1, 0).flatMap { raw ->
            call { bdk_bc5f_Wallet_list_transactions(wallet, raw.toByte(), it) }.input().run {
                listOf(readInt(), readByte().toInt()) + if (raw == 1) listOf(txid(handle())) else listOf(string(), readLong(), readLong(), readByte().toInt())
            }
        })
    }
}
