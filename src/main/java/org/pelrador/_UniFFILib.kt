/*
 * Binds the native library named by findLibraryName("bdk") through JNA, so each method here calls
 * the exported native function of the same name. A method whose name or parameter types differ
 * from the library's fails only when it is first called, not when the library is loaded. Native
 * objects cross the boundary as opaque Pointer handles, and structured values cross as
 * RustBuffer.ByValue structs. Every function takes a RustCallStatus as its last argument, where
 * the native side reports how the call went. The ffi_ functions release handles, register the
 * progress callback and manage RustBuffer memory.
 */
package org.pelrador

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * Extending JNA's Library marker interface is what lets Native.load build a proxy for this
 * interface, so it declares no Kotlin bodies, only signatures that must match the native exports.
 */
internal interface _UniFFILib : Library {
    companion object {
        // Loads the native library on first use and registers the progress callback with it.
        internal val INSTANCE: _UniFFILib by lazy {
            // Native.load throws an UnsatisfiedLinkError if the library cannot be found. That
            // error surfaces on the first read of INSTANCE rather than when the class is loaded.
            val lib = Native.load<_UniFFILib>(findLibraryName("bdk"), _UniFFILib::class.java)
            
            // Registering before returning means no caller can get the library from INSTANCE
            // before the progress callback is in place.
            FfiConverterTypeProgress.register(lib)
            
            lib
        }
    }
    
    /**
     * String-like results come back in a RustBuffer.ByValue rather than as a Kotlin String, so the
     * caller decodes the bytes and must hand the buffer back through ffi_bdk_bc5f_rustbuffer_free.
     */
    fun bdk_bc5f_Address_as_string(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Mixed arguments follow one pattern: native objects are passed as their Pointer handle, and
     * other values, here network, are serialized into a RustBuffer.ByValue.
     */
    fun bdk_bc5f_Address_from_script(`script`: Pointer,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Address_network(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Address_new(`address`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Address_payload(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Address_script_pubkey(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Address_to_qr_uri(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Returns Unit, so the only sign of failure is what the native side writes into
     * uniffi_out_err.
     */
    fun bdk_bc5f_Blockchain_broadcast(`handle`: Pointer,`transaction`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    /**
     * The estimate comes back as a Pointer handle to a native object rather than as a number, so
     * reading its value takes a further call such as bdk_bc5f_FeeRate_as_sat_per_vb.
     */
    fun bdk_bc5f_Blockchain_estimate_fee(`handle`: Pointer,`target`: Long,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Blockchain_get_block_hash(`handle`: Pointer,`height`: Int,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Int and Long in these signatures are signed 32- and 64-bit JNA types. Any unsigned reading
     * of a value, for example a height above Int.MAX_VALUE, is up to the caller.
     */
    fun bdk_bc5f_Blockchain_get_height(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Int
    fun bdk_bc5f_Blockchain_new(`config`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * Builder setters take the builder handle first and return a Pointer. The Kotlin side passes
     * that returned Pointer as the handle of its next builder call.
     */
    fun bdk_bc5f_BumpFeeTxBuilder_allow_shrinking(`handle`: Pointer,`address`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_BumpFeeTxBuilder_enable_rbf(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_BumpFeeTxBuilder_enable_rbf_with_sequence(`handle`: Pointer,`nsequence`: Int,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * Unlike bdk_bc5f_TxBuilder_finish, this finish returns a single Pointer handle rather than a
     * RustBuffer.
     */
    fun bdk_bc5f_BumpFeeTxBuilder_finish(`handle`: Pointer,`wallet`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * The fee rate crosses as a 32-bit Float, the same type used by
     * bdk_bc5f_FeeRate_from_sat_per_vb and bdk_bc5f_TxBuilder_fee_rate.
     */
    fun bdk_bc5f_BumpFeeTxBuilder_new(`txid`: RustBuffer.ByValue,`newFeeRate`: Float,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DerivationPath_new(`path`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DescriptorPublicKey_as_string(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_DescriptorPublicKey_derive(`handle`: Pointer,`path`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DescriptorPublicKey_extend(`handle`: Pointer,`path`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DescriptorPublicKey_from_string(`publicKey`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DescriptorSecretKey_as_public(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DescriptorSecretKey_as_string(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_DescriptorSecretKey_derive(`handle`: Pointer,`path`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DescriptorSecretKey_extend(`handle`: Pointer,`path`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DescriptorSecretKey_from_string(`secretKey`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * Parameter order must match the native export exactly: network and password as buffers,
     * mnemonic as a handle, then the status. Swapping two RustBuffer.ByValue arguments would still
     * compile and link.
     */
    fun bdk_bc5f_DescriptorSecretKey_new(`network`: RustBuffer.ByValue,`mnemonic`: Pointer,`password`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_DescriptorSecretKey_secret_bytes(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Descriptor_as_string(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Descriptor_as_string_private(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Descriptor_new(`descriptor`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Descriptor_new_bip44(`secretKey`: Pointer,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * The _public variants take one more RustBuffer, fingerprint, than their secret-key
     * counterparts, so callers cannot pass the same argument list to both forms.
     */
    fun bdk_bc5f_Descriptor_new_bip44_public(`publicKey`: Pointer,`fingerprint`: RustBuffer.ByValue,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Descriptor_new_bip49(`secretKey`: Pointer,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Descriptor_new_bip49_public(`publicKey`: Pointer,`fingerprint`: RustBuffer.ByValue,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Descriptor_new_bip84(`secretKey`: Pointer,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Descriptor_new_bip84_public(`publicKey`: Pointer,`fingerprint`: RustBuffer.ByValue,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Descriptor_new_bip86(`secretKey`: Pointer,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Descriptor_new_bip86_public(`publicKey`: Pointer,`fingerprint`: RustBuffer.ByValue,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * Returns a plain Float directly, with no buffer to decode or free.
     */
    fun bdk_bc5f_FeeRate_as_sat_per_vb(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Float
    fun bdk_bc5f_FeeRate_from_sat_per_vb(`satPerVb`: Float,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Mnemonic_as_string(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Mnemonic_from_entropy(`entropy`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Mnemonic_from_string(`mnemonic`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Mnemonic_new(`wordCount`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_PartiallySignedTransaction_combine(`handle`: Pointer,`other`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_PartiallySignedTransaction_extract_tx(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_PartiallySignedTransaction_fee_amount(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_PartiallySignedTransaction_fee_rate(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_PartiallySignedTransaction_json_serialize(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_PartiallySignedTransaction_new(`base64`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_PartiallySignedTransaction_serialize(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_PartiallySignedTransaction_txid(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Script_new(`rawOutputScript`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Script_to_bytes(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Transaction_input(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Yes/no style answers come back as a Byte rather than a Kotlin Boolean, so the caller
     * converts the byte to a truth value.
     */
    fun bdk_bc5f_Transaction_is_coin_base(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Byte
    fun bdk_bc5f_Transaction_is_explicitly_rbf(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Byte
    fun bdk_bc5f_Transaction_is_lock_time_enabled(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Byte
    fun bdk_bc5f_Transaction_lock_time(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Int
    fun bdk_bc5f_Transaction_new(`bytes`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Transaction_output(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Transaction_serialize(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Transaction_size(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Long
    fun bdk_bc5f_Transaction_txid(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Transaction_version(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Int
    fun bdk_bc5f_Transaction_vsize(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Long
    fun bdk_bc5f_Transaction_weight(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Long
    fun bdk_bc5f_TxBuilder_add_data(`handle`: Pointer,`data`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * The amount crosses as a signed Long, while the recipient script is passed as a handle to a
     * Script object created by bdk_bc5f_Script_new.
     */
    fun bdk_bc5f_TxBuilder_add_recipient(`handle`: Pointer,`script`: Pointer,`amount`: Long,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_add_unspendable(`handle`: Pointer,`outPoint`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_add_utxo(`handle`: Pointer,`outPoint`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_add_utxos(`handle`: Pointer,`outPoints`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_do_not_spend_change(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_drain_to(`handle`: Pointer,`script`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_drain_wallet(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_enable_rbf(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_enable_rbf_with_sequence(`handle`: Pointer,`nsequence`: Int,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_fee_absolute(`handle`: Pointer,`feeAmount`: Long,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_fee_rate(`handle`: Pointer,`satPerVb`: Float,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * The result of finish is a RustBuffer.ByValue, so whatever it bundles is serialized and must
     * be decoded by the caller.
     */
    fun bdk_bc5f_TxBuilder_finish(`handle`: Pointer,`wallet`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_TxBuilder_manually_selected_only(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    /**
     * The only constructor here with no value arguments; it still needs the RustCallStatus.
     */
    fun bdk_bc5f_TxBuilder_new(uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_only_spend_change(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_set_recipients(`handle`: Pointer,`recipients`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_TxBuilder_unspendable(`handle`: Pointer,`unspendable`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Wallet_get_address(`handle`: Pointer,`addressIndex`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Wallet_get_balance(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Wallet_get_internal_address(`handle`: Pointer,`addressIndex`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Wallet_is_mine(`handle`: Pointer,`script`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Byte
    /**
     * The flag is passed as a Byte, so the caller encodes its Boolean as a byte before the call.
     */
    fun bdk_bc5f_Wallet_list_transactions(`handle`: Pointer,`includeRaw`: Byte,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Wallet_list_unspent(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    fun bdk_bc5f_Wallet_network(`handle`: Pointer,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The main descriptor is a handle, while changeDescriptor is serialized into a buffer together
     * with network and databaseConfig.
     */
    fun bdk_bc5f_Wallet_new(`descriptor`: Pointer,`changeDescriptor`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,`databaseConfig`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Pointer
    fun bdk_bc5f_Wallet_sign(`handle`: Pointer,`psbt`: Pointer,`signOptions`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Byte
    /**
     * progress crosses as a RustBuffer.ByValue rather than as a callback object. Its use depends
     * on the callback registered through ffi_bdk_bc5f_Progress_init_callback during INSTANCE
     * setup.
     */
    fun bdk_bc5f_Wallet_sync(`handle`: Pointer,`blockchain`: Pointer,`progress`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Unit
    /**
     * Each *_object_free function takes the handle of one native type. After the call, the Kotlin
     * side must not pass that Pointer to any function again.
     */
    fun ffi_bdk_bc5f_Address_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_Blockchain_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_BumpFeeTxBuilder_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_DerivationPath_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_DescriptorPublicKey_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_DescriptorSecretKey_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_Descriptor_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_FeeRate_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_Mnemonic_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_PartiallySignedTransaction_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    /**
     * Hands the native side a ForeignCallback stub. INSTANCE calls it once, through
     * FfiConverterTypeProgress.register, while the library is being set up.
     */
    fun ffi_bdk_bc5f_Progress_init_callback(`callbackStub`: ForeignCallback,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_Script_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_Transaction_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_TxBuilder_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    fun ffi_bdk_bc5f_Wallet_object_free(`ptr`: Pointer,uniffi_out_err: RustCallStatus, 
    ): Unit
    /**
     * Allocates a native buffer of size bytes, for use as a RustBuffer.ByValue argument.
     */
    fun ffi_bdk_bc5f_rustbuffer_alloc(`size`: Int,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Returns a buffer's memory to the native side. Every RustBuffer.ByValue the library returns
     * is released through here once decoded.
     */
    fun ffi_bdk_bc5f_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: RustCallStatus, 
    ): Unit
    /**
     * Copies caller bytes, described by a ForeignBytes struct, into a new native buffer.
     */
    fun ffi_bdk_bc5f_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Grows buf by additional bytes and returns the resulting buffer. Callers should continue with
     * the returned value rather than the one they passed in.
     */
    fun ffi_bdk_bc5f_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Int,uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
}
