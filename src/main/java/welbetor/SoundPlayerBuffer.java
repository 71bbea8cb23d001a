/*
 * The constructor keeps the given array itself, and feedLoop writes it to the track whole, so it
 * must not be changed after posting.
 */
package welbetor;

/**
 * Decoded 16-bit PCM with the presentation time of its first sample (microseconds).
 */
class SoundPlayerBuffer {
	final byte[] pcm;
	final long presentationTimeUs;

	SoundPlayerBuffer(byte[] pcm, long presentationTimeUs) {
		this.pcm = pcm;
		this.presentationTimeUs = presentationTimeUs;
	}
}
