/*
 * A square tile cut from the picture at grid column x, row y; with x=2 and size=100 it starts at
 * pixel 200.
 */
import java.awt.Point;
import java.awt.image.BufferedImage;

/** 画像操作単位
 * 
 */
public
class
Piece{
  int size;
  int x,y; // これ@Cellパラメータ
  Point position;
  BufferedImage image;

  public
  Piece(BufferedImage picture,int size,int x,int y){
    this.size=size;
    this.x=x;this.y=y; // これ@Cellパラメータ
    position=new Point(x*size,y*size);
    image=picture.getSubimage(position.x,position.y,size,size);
  }
}
