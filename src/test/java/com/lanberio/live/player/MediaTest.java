/*
 * Tests the media paths against the classroom fixture. Remote video frames pushed by handle must
 * reach the renderer of the RemoteView mounted for that member. Local camera frames and microphone
 * PCM must feed the SDK until each device is closed, and remote PCM must be played through an
 * AudioTrack. Each test joins the room first, then drives the player and module directly and reads
 * the events that reach JavaScript. Robolectric shadows provide the camera, the AudioRecord source
 * set up by ReactHost, and AudioTrack.
 */
package com.lanberio.live.player;

import android.hardware.Camera;

import com.facebook.react.bridge.ReadableMap;
import com.lanberio.example.ReactHost;
import com.lanberio.modulecommon.view.RemoteView;
import com.lanberio.modulecommon.view.video_opengl.GLFrameRenderer;
import com.lanberio.modulereact.datamanager.ClassRoomTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends ClassRoomTestBase {

    /** The renderer of the view's surface, as started by its GL thread. */
    private static GLFrameRenderer startedRenderer(RemoteView view) {
        GLFrameRenderer renderer = view.getGlFrameSurface().getSelfRenderer();
        // onSurfaceCreated is called by hand with null arguments, as its GL thread would call it,
        // so the renderer is in its started state.
        renderer.onSurfaceCreated(null, null);
        return renderer;
    }

    private static int queuedFrames(GLFrameRenderer renderer) {
        // Reads the renderer's private byteBuffersQueue by reflection; its size is the number of
        // frames waiting to be drawn.
        return ReflectionHelpers.<Collection<?>>getField(renderer, "byteBuffersQueue").size();
    }

    /** Pushes one 16 x 16 YUV frame; returns its Y plane. */
    private ByteBuffer pushFrame(int handle) {
        // A 16 x 16 frame has a 256-byte Y plane and U and V planes of 64 bytes each, a quarter of
        // Y as in YUV 4:2:0.
        ByteBuffer y = ByteBuffer.allocate(256);
        player().pushVideoDatabuffer(handle, y, ByteBuffer.allocate(64), ByteBuffer.allocate(64), 0, 16, 16);
        return y;
    }

    @Test
    public void remoteVideoIsBoundToTheMembersSurfaceByRoleAndReachesItsRenderer() throws Exception {
        join();
        sdk.roomClientOnline("teacher-1", "Ms Wang", 1);
        sdk.roomClientOnline("student-2", "Tom", 2);
        GLFrameRenderer teacher = startedRenderer(host.mount(managers.get("RCTRemoteView"), "userId", "teacher-1"));
        GLFrameRenderer student = startedRenderer(host.mount(managers.get("RCTRemoteView"), "userId", "student-2"));

        // The handle returned here is the one pushVideoDatabuffer and destroyVideoPlayer take.
        int teacherHandle = player().initVideoPlay("teacher-1");
        assertEquals("teacher-1", event("videoPlayerInit").getString("userId"));
        int studentHandle = player().initVideoPlay("student-2");
        assertEquals("student-2", event("videoPlayerInit").getString("userId"));

        pushFrame(teacherHandle);
        assertEquals("teacher-1", event("videoReceivedData").getString("userId"));
        // A frame is queued only on the renderer of the view whose userId matches the handle's
        // member.
        assertEquals(1, queuedFrames(teacher));
        assertEquals(0, queuedFrames(student));
        pushFrame(studentHandle);
        assertEquals("student-2", event("videoReceivedData").getString("userId"));
        assertEquals(1, queuedFrames(student));

        player().destroyVideoPlayer(teacherHandle);
        assertEquals("teacher-1", event("videoRecordDestroy").getString("userId"));
        // A handle that no member holds any more is not drawn, and is reported under this client's uid.
        assertEquals(0, pushFrame(teacherHandle).position());
        // student-1 is this client's own uid in the joined room.
        assertEquals("student-1", event("videoReceivedData").getString("userId"));
    }

    private Camera camera() {
        // Reads VideoPublisher's private mCamera by reflection, so the shadow of the camera
        // actually opened can be checked.
        return ReflectionHelpers.getField(player().mVideoPublisher, "mCamera");
    }

    @Test
    public void cameraPreviewFramesArePublishedUntilTheCameraIsClosed() throws Exception {
        host.mount(managers.get("RCTLocalVideoView"));
        join();
        ReactHost.Outcome open = host.promise("sendCameraRequest");
        // The method is called directly with an Outcome, not through host.call, so the test can
        // read the resolved map's result, 0 here.
        module.sendCameraRequest(true, open);
        assertEquals(0, ((ReadableMap) open.value).getInt("result"));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        Camera front = camera();
        int frames = sdk.recordedVideoFrames;
        // A 640 x 480 NV21 frame is 460800 bytes: 307200 of Y plus half as much chroma.
        shadowOf(front).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertEquals(frames + 1, sdk.recordedVideoFrames);

        // As the asserts show, false switches to the back camera: the front camera is released and
        // the back camera opened.
        module.changeCamera(false);
        assertTrue(shadowOf(front).isReleased());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        Camera back = camera();
        shadowOf(back).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertEquals(frames + 2, sdk.recordedVideoFrames);

        module.sendCameraRequest(false, host.promise("sendCameraRequest"));
        // Closing the camera releases the back camera as well.
        assertTrue(shadowOf(back).isReleased());
    }

    @Test
    public void microphonePcmIsPublishedUntilTheMicIsClosed() throws Exception {
        join();
        final long before = sdk.recordedAudioBytes;
        ReactHost.Outcome open = host.promise("sendMicRequest");
        module.sendMicRequest(true, open);
        assertEquals(0, ((ReadableMap) open.value).getInt("result"));
        // The ShadowAudioRecord source set by ReactHost hands back a full buffer every 20 ms, so
        // bytes should arrive soon after the mic opens.
        waitUntil(() -> sdk.recordedAudioBytes > before);

        module.sendMicRequest(false, host.promise("sendMicRequest"));
        assertEquals("student-1", event("audioRecordDestroy").getString("userId"));
        // The first 100 ms lets the reading thread finish its last read. The second shows the byte
        // count no longer grows.
        Thread.sleep(100);
        long stopped = sdk.recordedAudioBytes;
        Thread.sleep(100);
        assertEquals(stopped, sdk.recordedAudioBytes);
    }

    @Test
    public void remoteAudioIsPlayed() throws Exception {
        final List<byte[]> played = new CopyOnWriteArrayList<>();
        // The listener keeps each buffer written to any AudioTrack, in order.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
        join();
        player().initAudioPcm("teacher-1");
        assertEquals("teacher-1", event("audioRecordInit").getString("userId"));
        byte[] pcm = {1, 2, 3, 4, 5, 6, 7, 8};
        // Stream index 0 is used both before and after destroyPcmPlayer below.
        player().pushPcmData(0, pcm, pcm.length);
        assertEquals(1, played.size());
        assertArrayEquals(pcm, played.get(0));

        // The SDK ends the stream and starts another one.
        player().destroyPcmPlayer(0);
        player().initAudioPcm("teacher-1");
        player().pushPcmData(0, pcm, pcm.length);
        // A second buffer played after the stream is initialised again shows the new stream plays
        // too.
        assertEquals(2, played.size());
    }
}
