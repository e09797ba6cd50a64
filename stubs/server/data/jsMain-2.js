// 叮 主脚本 版本 2
console.log("jsMain 2");
