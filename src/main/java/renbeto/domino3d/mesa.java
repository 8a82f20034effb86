/*
 * Draws a textured 14-by-14 square in the z=0 plane with OpenGL ES 1.x. The constructor fills the
 * coordinate buffers and loads five textures, so it needs a current GL context; draw binds
 * textures[indice] and renders a four-vertex triangle strip.
 */
package renbeto.domino3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class mesa {
	/**
	 * Indices 0-2 hold mesa1 to mesa3, and 3-4 hold fondo1_1 and fondo1_2.
	 */
	private int[] textures=new int[5];
	/**
	 * The order top-right, top-left, bottom-right, bottom-left lets the strip's two triangles
	 * cover the square.
	 */
	private float []VertexData = {	 7.0f,7.0f,0.0f,	-7.0f,7.0f,0.0f,
									7.0f,-7.0f,0.0f,	-7.0f,-7.0f,0.0f};
	/**
	 * One pair per corner: (7,7) gets (1,1) and (-7,-7) gets (0,0), so the image spans the square
	 * once.
	 */
	private float []TexCoordData = {1.0f,1.0f,0.0f,1.0f,1.0f,0.0f,0.0f,0.0f};
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	
	public mesa(GL10 gl,Context context){
		// Four bytes per float, so 12 floats need 48 bytes; the buffer is direct and native-order
		// so GL can read it.
		ByteBuffer vbb = ByteBuffer.allocateDirect(VertexData.length *4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(VertexData);
		// Rewinds after put so GL starts reading at the first coordinate.
		vertexBuffer.position(0);

		vbb = ByteBuffer.allocateDirect(TexCoordData.length *4);
		vbb.order(ByteOrder.nativeOrder());
		textureBuffer = vbb.asFloatBuffer();
		textureBuffer.put(TexCoordData);
		textureBuffer.position(0);
		loadGLTexture(gl, context);
	} 
	/**
	 * An indice outside 0 to 4 throws ArrayIndexOutOfBoundsException; the client states are
	 * disabled afterwards so later draws don't reuse these arrays.
	 */
	public void draw(GL10 gl,int indice){
		gl.glEnableClientState (GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3,GL11.GL_FLOAT,0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, textures[indice]);
		gl.glDrawArrays (GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	public void loadGLTexture(GL10 gl, Context context){
	   Bitmap bitmap;
	   InputStream is = null;
	   // Each loop pass decodes one resource, binds its texture name and uploads the image.
	   gl.glGenTextures(5, textures, 0);
	   for (int n=0;n<5;n++) {
		   switch(n)
		   {
		   	case 0:			   
				is = context.getResources().openRawResource(R.drawable.mesa1);
			   	break;
		   	case 1:
				is = context.getResources().openRawResource(R.drawable.mesa2);
			   	break;
		   	case 2:
		   		is = context.getResources().openRawResource(R.drawable.mesa3);
		   		break;
		   	case 3:
				is = context.getResources().openRawResource(R.drawable.fondo1_1);
			   	break;
		   	case 4:
				is = context.getResources().openRawResource(R.drawable.fondo1_2);
			   	break;
		   	  
		   	  
		   }
		   try {
		    bitmap = BitmapFactory.decodeStream(is);
		   } finally {
		    try {
		     is.close();
		    } catch(IOException e) {
		     // Ignore.
		    }
		   }
		   is=null;
		   gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[n]);
		   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		   // The min filter uses mipmaps on GL11, where GL_GENERATE_MIPMAP creates them.
		   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, gl instanceof GL11 ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
		   // Without GL11 the image is uploaded with no mipmaps.
		   if (gl instanceof GL11) {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		   }
		   // Uploads at level 0; GL keeps its own copy, so the bitmap is recycled right after.
		   GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		   bitmap.recycle();
	   }
	}
}
