/*
 * Groups ZXing barcode formats into sets for choosing what a decoder looks for: eleven
 * one-dimensional formats, QR code on its own, and Data Matrix on its own.
 */
package cyrenor.qrcode.recognition;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * 各类可识别的条码格式
 */
public final class DecodeFormatManager {
	public static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
	public static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
	public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

	/**
	 * Only static sets are offered, so no instance is made.
	 */
	private DecodeFormatManager() {
	}
}
