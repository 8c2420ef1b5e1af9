package com.dorralor.vampylite;

class GraphicsSupport
{
	int screenWidth, screenHeight, midScreenWidth, midScreenHeight;

	public void cls() {}
	public boolean createImage(int id, int w, int h, boolean alpha) { return false; }
	public void drawImage(int id, int x, int y, int anchor) {}
	public void drawImage(int id, int x, int y, int anchor, int transform) {}
	public void drawText(PEString s, int x, int y, int anchor) {}
	public void drawText(PEString[] rows, int x, int y, int anchor) {}
	public void fillArea(int x, int y, int w, int h) {}
	public void fullClip() {}
	public int getImageHeight(int id) { return 0; }
	public int getImageWidth(int id) { return 0; }
	public boolean isImageReady(int id) { return false; }
	public int itrValueX(int v) { return v; }
	public int itrValueY(int v) { return v; }
	public void loadImage(int id, int res) {}
	public void loadImage(int id, int res, colorFilter f) {}
	public void loadImage(int id, int res, colorFilter f, boolean alpha) {}
	public void loadImagesHorizontal(int id, int n, int res) {}
	public void loadImagesVertical(int id, int n, int res) {}
	public void refreshScreen() {}
	public void removeImage(int id) {}
	public void setBackgroundImage(int id) {}
	public void setColor(int argb) {}
	public void setDefaultCanvas() {}
	public void setFont(Font f) {}
	public boolean setImageCanvas(int id) { return false; }
	public void setPaintEffect(int effect) {}
	public double trValue(double v) { return v; }
	public int trValue(int v) { return v; }
	public int trValueX(int v) { return v; }
	public int trValueY(int v) { return v; }
}
