/*
 * Immutable bundle with one settings object for each of sixteen configurable areas, so the whole
 * configuration moves and compares as one value.
 */
package br.app.amax.common.utils

data class Settings(
    val stun: StunSettings,
    val ipv6: Ipv6Settings,
    val ice: IceSettings,
    val liveInterval: LiveInterval,
    val inviteInterval: InviteInterval,
    val endInterval: EndInterval,
    val registerInterval: RegisterInterval,
    val expireInterval: ExpireInterval,
    val signalingTransport: TransportSettings,
    val connectionType: ConnectionTypeSettings,
    val statusBar: StatusBar,
    val codec: CodecSettings,
    val ringtone: Ringtone,
    val sipPort: SipPort,
    val authenticationId: AuthenticationId,
    val srtp: Srtp,
)
