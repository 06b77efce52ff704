javascript:(function(){
var objs = document.getElementsByTagName("img");
var srcs = [];
for (var i = 0; i < objs.length; i++) { srcs.push(objs[i].src); }
for (var i = 0; i < objs.length; i++) {
(function(index){ objs[index].onclick = function(){ window.imagelistener.openImage(srcs.join(","), index); }; })(i);
}
})()
