/*
 * Walks one wallet from a new mnemonic through a secret key, a new_bip84 descriptor, the wallet,
 * its first address and a sync with printed progress, then prints the balance. Each returned
 * buffer is read once through the wire helpers, which free it.
 */
package org.pelrador

// One wallet flow on Regtest, each step printed.
fun main() {
    val mnemonic = call { bdk_bc5f_Mnemonic_new(enum(1), it) }
    println("mnemonic " + call { bdk_bc5f_Mnemonic_as_string(mnemonic, it) }.string())
    val key = call { bdk_bc5f_DescriptorSecretKey_new(enum(4), mnemonic, ser { writeByte(0) }, it) }
    println("key " + call { bdk_bc5f_DescriptorSecretKey_as_string(key, it) }.string())
    val descriptor = call { bdk_bc5f_Descriptor_new_bip84(key, enum(1), enum(4), it) }
    println("descriptor " + call { bdk_bc5f_Descriptor_as_string(descriptor, it) }.string())
    val wallet = call { bdk_bc5f_Wallet_new(descriptor, ser { writeByte(0) }, enum(4), enum(1), it) }
    println("address " + address(wallet, 1).second)
    val chain = call { bdk_bc5f_Blockchain_new(enum(1), it) }
    sync(wallet, chain) { progress, message -> println("sync $progress% ${message ?: ""}") }
    println("balance " + call { bdk_bc5f_Wallet_get_balance(wallet, it) }.input().readLong())
}
