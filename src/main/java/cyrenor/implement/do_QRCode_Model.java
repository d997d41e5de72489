package cyrenor.implement;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import core.DoServiceContainer;
import core.helper.DoIOHelper;
import core.helper.DoImageLoadHelper;
import core.helper.DoJsonHelper;
import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;
import core.object.DoSingletonModule;

import cyrenor.define.do_QRCode_IMethod;
import cyrenor.qrcode.recognition.BitmapLuminanceSource;
import cyrenor.qrcode.recognition.DecodeFormatManager;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 自定义扩展组件Model实现，继承DoSingletonModule抽象类，并实现do_QRCode_IMethod接口方法。
 */
public class do_QRCode_Model extends DoSingletonModule implements do_QRCode_IMethod {

    /**
     * One reader serves every decode call; its hints are set once in the constructor and it is
     * reset after each attempt, so state from one image does not carry into the next.
     */
    private MultiFormatReader multiFormatReader = new MultiFormatReader();
    private Hashtable<DecodeHintType, Object> hints = new Hashtable<>(3);
    private Vector<BarcodeFormat> decodeFormats;

    public do_QRCode_Model() throws Exception {
        super();
        // The field has no initializer, so at construction this branch fills the list with the
        // one-D, QR code and Data Matrix format sets together.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }

        // The hints table holds only this format list, so every later decodeWithState looks only
        // for these formats.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader.setHints(hints);
    }

    /**
     * 同步方法，JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应的接口实现方法；
     *
     * @param _methodName
     * @param _dictParas
     * @param _scriptEngine
     * @param _invokeResult
     * @return
     * @throws Exception
     */
    @Override
    public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        return super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult);
    }

    /**
     * 异步方法（通常都处理些耗时操作，避免UI线程阻塞），JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应的接口实现方法；
     *
     * @param _methodName
     * @param _dictParas
     * @param _scriptEngine
     * @param _callbackFuncName
     * @return
     * @throws Exception
     */
    @Override
    public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
        boolean result = true;
        if ("create".equals(_methodName)) {
            this.create(_dictParas, _scriptEngine, _callbackFuncName);
        } else if ("recognition".equals(_methodName)) {
            this.recognition(_dictParas, _scriptEngine, _callbackFuncName);
        } else {
            result = super.invokeAsyncMethod(_methodName, _dictParas, _scriptEngine, _callbackFuncName);
        }
        return result;
    }

    /**
     * 创建二维码。
     */
    @Override
    public void create(JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {

        // Text defaults to empty, which is rejected below, and the side length defaults to 500.
        String _text = DoJsonHelper.getString(_dictParas, "text", "");
        int _length = DoJsonHelper.getInt(_dictParas, "length", 500);
        DoInvokeResult _result = new DoInvokeResult(this.getUniqueKey());
        if (TextUtils.isEmpty(_text)) {
            _result.setError("text 参数不能为空！");
            _scriptEngine.callback(_callbackFuncName, _result);
            // The error reaches the script through the callback and the Java caller through this
            // exception.
            throw new Exception("text 参数不能为空！");
        }
        // The side in pixels is scaled by the root view's horizontal zoom; for example 500 with
        // zoom 1.5 gives 750, and the int cast drops any fraction.
        _length = (int) (_length * _scriptEngine.getCurrentPage().getRootView().getXZoom());

        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        // The text is encoded as UTF-8, so characters outside ASCII are kept.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix bitMatrix = new QRCodeWriter().encode(_text, BarcodeFormat.QR_CODE, _length, _length, hints);
        // Pixels are row-major, so (x, y) sits at y * length + x; with length 500, the point (3,
        // 2) lands at index 1003.
        int[] pixels = new int[_length * _length];
        for (int y = 0; y < _length; y++) {
            for (int x = 0; x < _length; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * _length + x] = Color.BLACK;
                } else {
                    pixels[y * _length + x] = Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(_length, _length, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, _length, 0, 0, _length, _length);

        // The name is a timestamp plus ".image.do", even though the bytes written are JPEG.
        String _fileName = getTimestampStr() + ".image." + "do";
        String _fileFullName = _scriptEngine.getCurrentApp().getDataFS().getRootPath() + "/temp/do_QRCode/" + _fileName;
        ByteArrayOutputStream photo_data = new ByteArrayOutputStream();
        // JPEG at quality 100 is the least lossy setting, but lossy compression can still blur the
        // module edges slightly.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, photo_data); // 将图片压缩到流中
        DoIOHelper.writeAllBytes(_fileFullName, photo_data.toByteArray());
        if (bitmap != null) {
            bitmap.recycle();
        }
        _result.setResultText("data://temp/do_QRCode/" + _fileName);
        _scriptEngine.callback(_callbackFuncName, _result);
    }

    /**
     * 识别二维码。
     */
    @Override
    public void recognition(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, final String _callbackFuncName) throws Exception {

        String _path = DoJsonHelper.getString(_dictParas, "path", "");
        final DoInvokeResult _result = new DoInvokeResult(this.getUniqueKey());
        if (TextUtils.isEmpty(_path)) {
            _result.setError("path 参数不能为空！");
            _scriptEngine.callback(_callbackFuncName, _result);
            throw new Exception("path 参数不能为空！");
        }

        // A non-null result marks an HTTP URL. Loading then runs asynchronously and decode runs in
        // the listener, where exceptions are only logged because no caller is waiting.
        if (DoIOHelper.getHttpUrlPath(_path) != null) { // 网络图片
            DoImageLoadHelper.getInstance().loadURL(_path, "never", -1, -1, new DoImageLoadHelper.OnPostExecuteListener() {
                @Override
                public void onResultExecute(Bitmap bitmap, String url) {
                    try {
                        do_QRCode_Model.this.decode(bitmap, _scriptEngine, _callbackFuncName, _result);
                    } catch (Exception e) {
                        DoServiceContainer.getLogEngine().writeError("do_QRCode recognition \n\t", e);
                    }
                }
            });

        } else { // 本地图片
            // A local path is resolved against the current app, then loaded and decoded on the
            // calling thread.
            _path = DoIOHelper.getLocalFileFullPath(_scriptEngine.getCurrentApp(), _path);
            Bitmap _bitmap = DoImageLoadHelper.getInstance().loadLocal(_path, -1, -1);
            decode(_bitmap, _scriptEngine, _callbackFuncName, _result);
        }
    }

    private void decode(Bitmap _data, DoIScriptEngine _scriptEngine, String _callbackFuncName, DoInvokeResult _result) throws Exception {
        // A null bitmap means loading failed; the callback gets the error and an exception is
        // thrown as well.
        if (_data == null) {
            _result.setError("do_QRCode 获取图片失败");
            _scriptEngine.callback(_callbackFuncName, _result);
            throw new Exception("do_QRCode 获取图片失败");
        }

        Result _rawResult = null;
        try {
            try {
                BitmapLuminanceSource source = new BitmapLuminanceSource(_data);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                // If no code is found, ReaderException leaves _rawResult null, which turns into
                // the parse-failure error below.
                _rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // continue
                e.printStackTrace();
            }
        } finally {
            // Reset runs in finally so the shared reader is cleared whether decoding succeeded,
            // failed or threw.
            multiFormatReader.reset();
        }
        if (_rawResult != null) {
            // The decoded text comes from the Result's toString, which returns its text content.
            _result.setResultText(_rawResult.toString());
        } else {
            _result.setError("do_QRCode 解析失败");
        }
        _scriptEngine.callback(_callbackFuncName, _result);
    }

    @SuppressLint("SimpleDateFormat")
    private String getTimestampStr() {
        // The pattern runs from year down to seconds and then milliseconds, with no padding on the
        // milliseconds and no separators.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssS");
        return format.format(new Date());
    }
}
