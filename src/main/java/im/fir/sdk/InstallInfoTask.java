/*
 * Sends install information: send() acts only when InstallState reports a first install. It
 * prepares and collects the state, posts this task, whose writeTo streams InstallState's JSON, and
 * then marks the install as done.
 */
package im.fir.sdk;

import android.util.Log;

import java.io.IOException;

final class InstallInfoTask extends SendTask{
    private InstallState installer;

    InstallInfoTask(BugHdConfig config) {
        super(config);
        this.setNetworkState(NetworkState.ANY);
    }

    @Override
    final String send() {
        // setInstaller must be called before send, which uses installer without a null check; the
        // result stays null when this is not a first install or when posting fails.
        String result = null;

        if(this.installer.isFirstInstall()) {
            try {
                this.installer.prepare();
                this.installer.collect();
                result = FirHttp.postWithWriter(this.getUrl(), this);
                Log.i("FIR", "first install");
                // Reached only after a successful post, so a network or response failure leaves
                // the install unmarked.
                this.installer.markInstalled();
            } catch (NetworkException e) {
                e.printStackTrace();
            } catch (BadResponseException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public final void setInstaller(InstallState installer) {
        this.installer = installer;
    }

    @Override
    public final void writeTo(JsonWriter writer) throws IOException {
        if(installer != null) {
            Log.i("FIR", "send install info.");
            this.installer.writeTo(writer);
        }
    }
}
