/*
 * Holds at most one Piece at a fixed square of a Boad and has the board redraw that square
 * whenever its content changes.
 */
import java.awt.Point;

/** ピース配置座標
 * 
 */
public
class
Cell
{
  Boad board;

  Piece piece;
  Point position;
  int size;
  int column,row;

  boolean occupied;
  boolean match;

  // コンストラクタ
  public
  Cell(Boad board,int column,int row,int size)
  {
    this.board=board;

    piece=null;

    this.column=column;
    this.row=row;
    this.size=size;

    position=new Point(column*size,row*size);

    occupied=false;
    match=false;
  }

  // コンストラクタ overload
  public
  Cell(Boad board,Piece piece,int column,int row,int size)
  {
    this(board,column,row,size);

    this.piece=piece;
    occupied=true;
    setMatch();
  }

  // ピースを削除
  void
  clear()
  {
    piece=null;
    occupied=false;
    match=false;
    board.setImage(this);
  }

  // １ピース分の座標が一致しているかセット
  boolean
  setMatch()
  {
    // True when the piece was cut at the same pixel origin as this cell; a piece cut at grid (1,2)
    // with size 100 matches the cell at column 1, row 2.
    match=piece.position.equals(position);

    return match;
  }

  // ピースを引き渡し削除
  Piece
  getPiece()
  {
    match=false;
    occupied=false;
    Piece temp=piece;
    piece=null;
    board.setImage(this);

    return temp;
  }

  // ピースをセット
  void
  setPiece(Piece piece)
  {
    // An occupied cell or a null piece leaves the cell as it is.
    if(!this.occupied && piece != null){
      this.piece=piece;
      occupied=true;
      setMatch();
      board.setImage(this);
    }
  }
}
