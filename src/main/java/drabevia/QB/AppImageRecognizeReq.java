/*
 * Carries an image recognition request of a session id, a list of AppImageData images and a scene
 * number, and moves it to and from JCE tagged form. writeTo writes tags 0 to 2, skipping the id or
 * the list when null but always writing scene, and readFrom reads the same tags, none of them
 * required. Decoding tag 1 relies on cache_images, whose one AppImageData element tells the stream
 * that each list item is decoded as an AppImageData.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 图像识别请求
 */
public final class AppImageRecognizeReq extends JceStruct implements Cloneable {

	public String sessionUuid;
	/**
	 * 图像数据
	 */
	public ArrayList<AppImageData> images;
	public int scene;

	/**
	 * The image list starts null, so writeTo leaves out tag 1 until images are set.
	 */
	public AppImageRecognizeReq() {
		sessionUuid = "";
		images = null;
		scene = 0;
	}

	public AppImageRecognizeReq(String sessionUuid, ArrayList<AppImageData> images, int scene)
  {
    this.sessionUuid = sessionUuid;
    this.images = images;
    this.scene = scene;
  }

	public String className() {
		return "QB.AppImageRecognizeReq";
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the images list and the AppImageData
	 * objects in it.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.display(this.sessionUuid, "sessionUuid");
		displayer.display(this.images, "images");
		displayer.display(this.scene, "scene");
	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.sessionUuid, true);
		displayer.displaySimple(this.images, true);
		displayer.displaySimple(this.scene, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof AppImageRecognizeReq))
			return false;
		AppImageRecognizeReq other = (AppImageRecognizeReq) o;
		return (JceUtil.equals(this.sessionUuid, other.sessionUuid))
				&& (JceUtil.equals(this.images, other.images))
				&& (JceUtil.equals(this.scene, other.scene));
	}

	public String fullClassName() {
		return "drabevia.QB.AppImageRecognizeReq";
	}

	public ArrayList<AppImageData> getImages() {
		return this.images;
	}

	public int getScene() {
		return this.scene;
	}

	public String getSessionUuid() {
		return this.sessionUuid;
	}

	/**
	 * Every call prints a stack trace and returns 0, so all instances share one hash code.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream stream) {
		this.sessionUuid = stream.readString(0, false);
		this.images = ((ArrayList) stream.read(
				cache_images, 1, false));
		// The current scene is the fallback, so a stream without tag 2 leaves scene unchanged, 0
		// on a fresh object.
		this.scene = stream.read(this.scene, 2, false);
	}

	public void setImages(ArrayList<AppImageData> images) {
		this.images = images;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public void setSessionUuid(String sessionUuid) {
		this.sessionUuid = sessionUuid;
	}

	public void writeTo(JceOutputStream stream) {
		if (this.sessionUuid != null)
			stream.write(this.sessionUuid, 0);
		if (this.images != null)
			stream.write(this.images, 1);
		// Scene is a primitive and is always written, even when it is 0.
		stream.write(this.scene, 2);
	}

	static ArrayList<AppImageData> cache_images;

	static {
		// One default AppImageData in the list is enough for the decoder to learn the element type
		// of tag 1.
		cache_images = new ArrayList<>();
		AppImageData data = new AppImageData();
		cache_images.add(data);
	}
}
