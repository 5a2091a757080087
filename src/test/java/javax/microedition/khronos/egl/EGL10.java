/*
 * Declares the EGL 1.0 calls, with handle constants and none of the int constants. The EGLContext
 * proxy in this package implements this interface. It answers only eglGetDisplay, eglChooseConfig,
 * eglInitialize and eglTerminate and throws UnsupportedOperationException for every other method.
 * So any start-up path that calls something else fails at once, with the method's name as the
 * message.
 */
package javax.microedition.khronos.egl;

/**
 * Device stand-in (see GameDevice.kt): a test-side copy of the platform interface, whose own static
 * fields are native EGL objects. Its int constants are left out: compiled callers hold their values.
 */
public interface EGL10 extends EGL {
    /**
     * Each of these handle constants is null, so a check such as "display == EGL_NO_DISPLAY"
     * becomes a plain null test.
     */
    Object EGL_DEFAULT_DISPLAY = null;
    EGLDisplay EGL_NO_DISPLAY = null;
    EGLContext EGL_NO_CONTEXT = null;
    EGLSurface EGL_NO_SURFACE = null;

    /**
     * The proxy writes 1 into numConfig[0] and returns true, so it reports one matching config.
     * The configs array is left unfilled.
     */
    boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);
    boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap);
    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList);
    EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList);
    EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList);
    EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList);
    boolean eglDestroyContext(EGLDisplay display, EGLContext context);
    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);
    boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);
    boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig);
    EGLContext eglGetCurrentContext();
    EGLDisplay eglGetCurrentDisplay();
    EGLSurface eglGetCurrentSurface(int readdraw);
    /**
     * Each call returns a new anonymous EGLDisplay. No two calls give the same object.
     */
    EGLDisplay eglGetDisplay(Object nativeDisplay);
    int eglGetError();
    /**
     * Returns true without writing a version into majorMinor.
     */
    boolean eglInitialize(EGLDisplay display, int[] majorMinor);
    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);
    boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value);
    String eglQueryString(EGLDisplay display, int name);
    boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value);
    boolean eglReleaseThread();
    boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);
    boolean eglTerminate(EGLDisplay display);
    boolean eglWaitGL();
    boolean eglWaitNative(int engine, Object bindTarget);
}
